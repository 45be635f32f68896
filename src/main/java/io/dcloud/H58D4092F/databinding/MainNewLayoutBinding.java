/*
 * Holds typed references to the views of the main_new_layout layout, so callers do not look each
 * one up themselves. Either inflate overload builds the view tree and passes its root to bind.
 * bind finds every required child by ID and throws a NullPointerException naming the first one
 * that is absent. bind can also wrap a tree that already exists. The root must be a
 * CoordinatorLayout, and each child field is set once in the private constructor and never changes
 * afterwards.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.ScrollTextView;

public final class MainNewLayoutBinding implements ViewBinding {
  /**
   * The outer CoordinatorLayout; it is private and reached only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivAddressHead;

  @NonNull
  public final ImageView ivMineLocation;

  @NonNull
  public final ImageView ivOrder;

  @NonNull
  public final ImageView ivSecurity;

  @NonNull
  public final LinearLayout layCoupon1;

  @NonNull
  public final LinearLayout layCoupon2;

  @NonNull
  public final LinearLayout layCoupon3;

  @NonNull
  public final LinearLayout layCoupon4;

  @NonNull
  public final LinearLayout linearView;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Not the binding's root: this is the inner LinearLayout with ID root, while getRoot returns the
   * outer CoordinatorLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Declared as a plain TextView even though stvSecurity, with a similar name, is a
   * ScrollTextView; the layout may use TextView or any subclass at this ID.
   */
  @NonNull
  public final TextView stvOrder;

  /**
   * Declared as the app's ScrollTextView, so the layout must use that class or a subclass at this
   * ID, or bind throws ClassCastException.
   */
  @NonNull
  public final ScrollTextView stvSecurity;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvAskHelp;

  @NonNull
  public final TextView tvCoupon1;

  @NonNull
  public final TextView tvCoupon12;

  @NonNull
  public final TextView tvCoupon2;

  @NonNull
  public final TextView tvCoupon22;

  @NonNull
  public final TextView tvCoupon3;

  @NonNull
  public final TextView tvCoupon32;

  @NonNull
  public final TextView tvCoupon4;

  @NonNull
  public final TextView tvCoupon42;

  @NonNull
  public final TextView tvDrive;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final View viewEnd;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineAsk;

  @NonNull
  public final View viewStart;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each public field
   * holds a view from the same tree. Many parameters share a type, so the argument order in bind
   * must match this list exactly; swapping two TextViews would still compile and bind the wrong
   * views.
   */
  private MainNewLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivAddressHead,
      @NonNull ImageView ivMineLocation, @NonNull ImageView ivOrder, @NonNull ImageView ivSecurity,
      @NonNull LinearLayout layCoupon1, @NonNull LinearLayout layCoupon2,
      @NonNull LinearLayout layCoupon3, @NonNull LinearLayout layCoupon4,
      @NonNull LinearLayout linearView, @NonNull LinearLayout llContent,
      @NonNull LinearLayout root, @NonNull NestedScrollView scrollView,
      @NonNull TextView stvOrder, @NonNull ScrollTextView stvSecurity, @NonNull TextView tvAsk,
      @NonNull TextView tvAskHelp, @NonNull TextView tvCoupon1, @NonNull TextView tvCoupon12,
      @NonNull TextView tvCoupon2, @NonNull TextView tvCoupon22, @NonNull TextView tvCoupon3,
      @NonNull TextView tvCoupon32, @NonNull TextView tvCoupon4, @NonNull TextView tvCoupon42,
      @NonNull TextView tvDrive, @NonNull TextView tvEnd, @NonNull TextView tvFour,
      @NonNull TextView tvNow, @NonNull TextView tvOne, @NonNull TextView tvStart,
      @NonNull TextView tvSubscribe, @NonNull TextView tvThree, @NonNull TextView tvTopTitle,
      @NonNull TextView tvTwo, @NonNull View viewEnd, @NonNull View viewLine,
      @NonNull View viewLineAsk, @NonNull View viewStart) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivAddressHead = ivAddressHead;
    this.ivMineLocation = ivMineLocation;
    this.ivOrder = ivOrder;
    this.ivSecurity = ivSecurity;
    this.layCoupon1 = layCoupon1;
    this.layCoupon2 = layCoupon2;
    this.layCoupon3 = layCoupon3;
    this.layCoupon4 = layCoupon4;
    this.linearView = linearView;
    this.llContent = llContent;
    this.root = root;
    this.scrollView = scrollView;
    this.stvOrder = stvOrder;
    this.stvSecurity = stvSecurity;
    this.tvAsk = tvAsk;
    this.tvAskHelp = tvAskHelp;
    this.tvCoupon1 = tvCoupon1;
    this.tvCoupon12 = tvCoupon12;
    this.tvCoupon2 = tvCoupon2;
    this.tvCoupon22 = tvCoupon22;
    this.tvCoupon3 = tvCoupon3;
    this.tvCoupon32 = tvCoupon32;
    this.tvCoupon4 = tvCoupon4;
    this.tvCoupon42 = tvCoupon42;
    this.tvDrive = tvDrive;
    this.tvEnd = tvEnd;
    this.tvFour = tvFour;
    this.tvNow = tvNow;
    this.tvOne = tvOne;
    this.tvStart = tvStart;
    this.tvSubscribe = tvSubscribe;
    this.tvThree = tvThree;
    this.tvTopTitle = tvTopTitle;
    this.tvTwo = tvTwo;
    this.viewEnd = viewEnd;
    this.viewLine = viewLine;
    this.viewLineAsk = viewLineAsk;
    this.viewStart = viewStart;
  }

  /**
   * The return type is narrowed from View to CoordinatorLayout, so callers can use
   * CoordinatorLayout methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from any container until
    // something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only lends layout parameters, and root stays
    // the inflated layout rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.main_new_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the exception is thrown after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Unlike the root-only bindings, this method has no explicit null check; a null rootView throws
   * NullPointerException at the first findViewById. A lookup that fails leaves the labelled block
   * early, and control skips straight to the error path below.
   */
  @NonNull
  public static MainNewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    // The label and the String declared after the block share the name missingId; labels have
    // their own namespace, so the two do not clash.
    missingId: {
      id = R.id.constraintLayout;
      // findViewById checks rootView and then its descendants, so each child may sit at any depth
      // of the tree.
      ConstraintLayout constraintLayout = rootView.findViewById(R.id.constraintLayout);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ivAddressHead;
      ImageView ivAddressHead = rootView.findViewById(R.id.ivAddressHead);
      if (ivAddressHead == null) {
        break missingId;
      }

      id = R.id.ivMineLocation;
      ImageView ivMineLocation = rootView.findViewById(R.id.ivMineLocation);
      if (ivMineLocation == null) {
        break missingId;
      }

      id = R.id.ivOrder;
      ImageView ivOrder = rootView.findViewById(R.id.ivOrder);
      if (ivOrder == null) {
        break missingId;
      }

      // The ID in R uses underscores (iv_security), but the local and field use camelCase
      // (ivSecurity); a rename must update both the lookup and the field.
      id = R.id.iv_security;
      ImageView ivSecurity = rootView.findViewById(R.id.iv_security);
      if (ivSecurity == null) {
        break missingId;
      }

      id = R.id.lay_coupon1;
      LinearLayout layCoupon1 = rootView.findViewById(R.id.lay_coupon1);
      if (layCoupon1 == null) {
        break missingId;
      }

      id = R.id.lay_coupon2;
      LinearLayout layCoupon2 = rootView.findViewById(R.id.lay_coupon2);
      if (layCoupon2 == null) {
        break missingId;
      }

      id = R.id.lay_coupon3;
      LinearLayout layCoupon3 = rootView.findViewById(R.id.lay_coupon3);
      if (layCoupon3 == null) {
        break missingId;
      }

      id = R.id.lay_coupon4;
      LinearLayout layCoupon4 = rootView.findViewById(R.id.lay_coupon4);
      if (layCoupon4 == null) {
        break missingId;
      }

      id = R.id.linearView;
      LinearLayout linearView = rootView.findViewById(R.id.linearView);
      if (linearView == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(R.id.llContent);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.root;
      // This local named root is the inner LinearLayout; it is unrelated to the inflated view
      // called root in inflate and to getRoot.
      LinearLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stvOrder;
      TextView stvOrder = rootView.findViewById(R.id.stvOrder);
      if (stvOrder == null) {
        break missingId;
      }

      id = R.id.stvSecurity;
      // The result of findViewById is type-checked against ScrollTextView when assigned, so a
      // plain TextView at this ID throws ClassCastException instead of returning null.
      ScrollTextView stvSecurity = rootView.findViewById(R.id.stvSecurity);
      if (stvSecurity == null) {
        break missingId;
      }

      id = R.id.tvAsk;
      TextView tvAsk = rootView.findViewById(R.id.tvAsk);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tvAskHelp;
      TextView tvAskHelp = rootView.findViewById(R.id.tvAskHelp);
      if (tvAskHelp == null) {
        break missingId;
      }

      // The coupon IDs are checked in the order tv_coupon1, tv_coupon12, tv_coupon2, and so on. If
      // tv_coupon12 and tv_coupon2 were both missing, the exception would name tv_coupon12.
      id = R.id.tv_coupon1;
      TextView tvCoupon1 = rootView.findViewById(R.id.tv_coupon1);
      if (tvCoupon1 == null) {
        break missingId;
      }

      id = R.id.tv_coupon12;
      TextView tvCoupon12 = rootView.findViewById(R.id.tv_coupon12);
      if (tvCoupon12 == null) {
        break missingId;
      }

      id = R.id.tv_coupon2;
      TextView tvCoupon2 = rootView.findViewById(R.id.tv_coupon2);
      if (tvCoupon2 == null) {
        break missingId;
      }

      id = R.id.tv_coupon22;
      TextView tvCoupon22 = rootView.findViewById(R.id.tv_coupon22);
      if (tvCoupon22 == null) {
        break missingId;
      }

      id = R.id.tv_coupon3;
      TextView tvCoupon3 = rootView.findViewById(R.id.tv_coupon3);
      if (tvCoupon3 == null) {
        break missingId;
      }

      id = R.id.tv_coupon32;
      TextView tvCoupon32 = rootView.findViewById(R.id.tv_coupon32);
      if (tvCoupon32 == null) {
        break missingId;
      }

      id = R.id.tv_coupon4;
      TextView tvCoupon4 = rootView.findViewById(R.id.tv_coupon4);
      if (tvCoupon4 == null) {
        break missingId;
      }

      id = R.id.tv_coupon42;
      TextView tvCoupon42 = rootView.findViewById(R.id.tv_coupon42);
      if (tvCoupon42 == null) {
        break missingId;
      }

      id = R.id.tvDrive;
      TextView tvDrive = rootView.findViewById(R.id.tvDrive);
      if (tvDrive == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = rootView.findViewById(R.id.tvEnd);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_four;
      TextView tvFour = rootView.findViewById(R.id.tv_four);
      if (tvFour == null) {
        break missingId;
      }

      id = R.id.tvNow;
      TextView tvNow = rootView.findViewById(R.id.tvNow);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_one;
      TextView tvOne = rootView.findViewById(R.id.tv_one);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(R.id.tvStart);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvSubscribe;
      TextView tvSubscribe = rootView.findViewById(R.id.tvSubscribe);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_three;
      TextView tvThree = rootView.findViewById(R.id.tv_three);
      if (tvThree == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = rootView.findViewById(R.id.tv_top_title);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_two;
      TextView tvTwo = rootView.findViewById(R.id.tv_two);
      if (tvTwo == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = rootView.findViewById(R.id.view_end);
      if (viewEnd == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLineAsk;
      View viewLineAsk = rootView.findViewById(R.id.viewLineAsk);
      if (viewLineAsk == null) {
        break missingId;
      }

      // This is the last check. If view_start were the only missing view, every earlier lookup
      // would pass, id would hold R.id.view_start, and the message would name it.
      id = R.id.view_start;
      View viewStart = rootView.findViewById(R.id.view_start);
      if (viewStart == null) {
        break missingId;
      }

      // Reached only after all 39 lookups succeed. The cast needs the layout's top element to be a
      // CoordinatorLayout; otherwise it throws ClassCastException even though every child was
      // found.
      return new MainNewLayoutBinding((CoordinatorLayout) rootView, constraintLayout, ivAddressHead,
          ivMineLocation, ivOrder, ivSecurity, layCoupon1, layCoupon2, layCoupon3, layCoupon4,
          linearView, llContent, root, scrollView, stvOrder, stvSecurity, tvAsk, tvAskHelp,
          tvCoupon1, tvCoupon12, tvCoupon2, tvCoupon22, tvCoupon3, tvCoupon32, tvCoupon4, tvCoupon42,
          tvDrive, tvEnd, tvFour, tvNow, tvOne, tvStart, tvSubscribe, tvThree, tvTopTitle, tvTwo,
          viewEnd, viewLine, viewLineAsk, viewStart);
    }
    // getResourceName turns the numeric ID into its package:id/entry form, so the message names
    // the exact view, for example one ending in id/tv_coupon3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
