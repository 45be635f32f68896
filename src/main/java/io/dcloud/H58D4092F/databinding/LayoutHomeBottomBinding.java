/*
 * Binds layout_home_bottom, exposing twenty-one child views plus the ConstraintLayout root as
 * final fields. inflate builds the tree and delegates to bind, which searches for every child by
 * id, in alphabetical order of the id names, and builds the binding only when all are found. Two
 * names need care: the field root is a RelativeLayout found by id and is not what getRoot()
 * returns, and stvOrder is a plain TextView while stvSecurity is a ScrollTextView. The references
 * are set once and not changed afterwards.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.ScrollTextView;

public final class LayoutHomeBottomBinding implements ViewBinding {
  /**
   * The ConstraintLayout returned by getRoot(), which is not the field named root.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final LinearLayout layoutView;

  /**
   * A RelativeLayout located by R.id.root; because the layout root is a ConstraintLayout, a
   * successful bind means this is a different object from getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Typed TextView, unlike stvSecurity, so the view under stv_order may be any TextView.
   */
  @NonNull
  public final TextView stvOrder;

  @NonNull
  public final ScrollTextView stvSecurity;

  @NonNull
  public final TextView tvAsk;

  @NonNull
  public final TextView tvAskHelp;

  @NonNull
  public final TextView tvDrive;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvNow;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final View viewEnd;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineAsk;

  @NonNull
  public final View viewStart;

  private LayoutHomeBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivAddressHead,
      @NonNull ImageView ivMineLocation, @NonNull ImageView ivOrder, @NonNull ImageView ivSecurity,
      @NonNull LinearLayout layoutView, @NonNull RelativeLayout root, @NonNull TextView stvOrder,
      @NonNull ScrollTextView stvSecurity, @NonNull TextView tvAsk, @NonNull TextView tvAskHelp,
      @NonNull TextView tvDrive, @NonNull TextView tvEnd, @NonNull TextView tvNow,
      @NonNull TextView tvStart, @NonNull TextView tvSubscribe, @NonNull TextView tvTopTitle,
      @NonNull View viewEnd, @NonNull View viewLine, @NonNull View viewLineAsk,
      @NonNull View viewStart) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivAddressHead = ivAddressHead;
    this.ivMineLocation = ivMineLocation;
    this.ivOrder = ivOrder;
    this.ivSecurity = ivSecurity;
    this.layoutView = layoutView;
    this.root = root;
    this.stvOrder = stvOrder;
    this.stvSecurity = stvSecurity;
    this.tvAsk = tvAsk;
    this.tvAskHelp = tvAskHelp;
    this.tvDrive = tvDrive;
    this.tvEnd = tvEnd;
    this.tvNow = tvNow;
    this.tvStart = tvStart;
    this.tvSubscribe = tvSubscribe;
    this.tvTopTitle = tvTopTitle;
    this.viewEnd = viewEnd;
    this.viewLine = viewLine;
    this.viewLineAsk = viewLineAsk;
    this.viewStart = viewStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, then adds the root to
   * parent itself, so the binding wraps this layout's root rather than parent; a true flag with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LayoutHomeBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each of the twenty-one steps sets id and then searches rootView's subtree; findViewById
      // also matches rootView itself, so an id carried by the root would resolve to the root.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_address_head;
      ImageView ivAddressHead = rootView.findViewById(id);
      if (ivAddressHead == null) {
        break missingId;
      }

      id = R.id.iv_mine_location;
      ImageView ivMineLocation = rootView.findViewById(id);
      if (ivMineLocation == null) {
        break missingId;
      }

      id = R.id.iv_order;
      ImageView ivOrder = rootView.findViewById(id);
      if (ivOrder == null) {
        break missingId;
      }

      id = R.id.iv_security;
      ImageView ivSecurity = rootView.findViewById(id);
      if (ivSecurity == null) {
        break missingId;
      }

      id = R.id.layout_view;
      LinearLayout layoutView = rootView.findViewById(id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.root;
      // The cast to RelativeLayout happens at this assignment, so a view of another class under
      // R.id.root throws ClassCastException rather than reaching the missing-view message.
      RelativeLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.stv_order;
      TextView stvOrder = rootView.findViewById(id);
      if (stvOrder == null) {
        break missingId;
      }

      id = R.id.stv_security;
      // Requires the app's ScrollTextView or a subclass under stv_security; any other class fails
      // with ClassCastException here.
      ScrollTextView stvSecurity = rootView.findViewById(id);
      if (stvSecurity == null) {
        break missingId;
      }

      id = R.id.tv_ask;
      TextView tvAsk = rootView.findViewById(id);
      if (tvAsk == null) {
        break missingId;
      }

      id = R.id.tv_ask_help;
      TextView tvAskHelp = rootView.findViewById(id);
      if (tvAskHelp == null) {
        break missingId;
      }

      id = R.id.tv_drive;
      TextView tvDrive = rootView.findViewById(id);
      if (tvDrive == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = rootView.findViewById(id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_now;
      TextView tvNow = rootView.findViewById(id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = rootView.findViewById(id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = rootView.findViewById(id);
      if (viewEnd == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_ask;
      View viewLineAsk = rootView.findViewById(id);
      if (viewLineAsk == null) {
        break missingId;
      }

      id = R.id.view_start;
      View viewStart = rootView.findViewById(id);
      if (viewStart == null) {
        break missingId;
      }

      // All twenty-one lookups have succeeded by now, and rootView is cast to ConstraintLayout
      // only here, so a root of another type fails after the searches rather than before.
      return new LayoutHomeBottomBinding((ConstraintLayout) rootView, constraintLayout,
          ivAddressHead, ivMineLocation, ivOrder, ivSecurity, layoutView, root, stvOrder,
          stvSecurity, tvAsk, tvAskHelp, tvDrive, tvEnd, tvNow, tvStart, tvSubscribe, tvTopTitle,
          viewEnd, viewLine, viewLineAsk, viewStart);
    }
    // Example: in a layout that lacks tv_now and view_end, the search stops at tv_now, so the
    // message names only that id and view_end is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
