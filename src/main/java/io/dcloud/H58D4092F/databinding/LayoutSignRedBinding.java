/*
 * Binds the layout_sign_red tree, a LinearLayout root holding thirteen required views: image views
 * iv_rb1 to iv_rb5, text views tv_count_1 to tv_count_3 and text views tv_date1 to tv_date5.
 * Inflate builds the tree and passes it to bind, which looks the views up in that order and stores
 * them in matching final fields. Nothing here links an image to a date or a count, so any pairing
 * is up to the caller.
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
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;

public final class LayoutSignRedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivRb1 to ivRb5 map to ids iv_rb1 to iv_rb5, with the same number in field and id.
   */
  @NonNull
  public final ImageView ivRb1;

  @NonNull
  public final ImageView ivRb2;

  @NonNull
  public final ImageView ivRb3;

  @NonNull
  public final ImageView ivRb4;

  @NonNull
  public final ImageView ivRb5;

  /**
   * The ids are tv_count_1 to tv_count_3, with an underscore before the digit, unlike tv_date1 to
   * tv_date5; bind looks them up by exactly these names.
   */
  @NonNull
  public final TextView tvCount1;

  @NonNull
  public final TextView tvCount2;

  @NonNull
  public final TextView tvCount3;

  @NonNull
  public final TextView tvDate1;

  @NonNull
  public final TextView tvDate2;

  @NonNull
  public final TextView tvDate3;

  @NonNull
  public final TextView tvDate4;

  @NonNull
  public final TextView tvDate5;

  /**
   * Private, with all thirteen views as arguments, so an instance exists only once bind has found
   * every one of them.
   */
  private LayoutSignRedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRb1,
      @NonNull ImageView ivRb2, @NonNull ImageView ivRb3, @NonNull ImageView ivRb4,
      @NonNull ImageView ivRb5, @NonNull TextView tvCount1, @NonNull TextView tvCount2,
      @NonNull TextView tvCount3, @NonNull TextView tvDate1, @NonNull TextView tvDate2,
      @NonNull TextView tvDate3, @NonNull TextView tvDate4, @NonNull TextView tvDate5) {
    this.rootView = rootView;
    this.ivRb1 = ivRb1;
    this.ivRb2 = ivRb2;
    this.ivRb3 = ivRb3;
    this.ivRb4 = ivRb4;
    this.ivRb5 = ivRb5;
    this.tvCount1 = tvCount1;
    this.tvCount2 = tvCount2;
    this.tvCount3 = tvCount3;
    this.tvDate1 = tvDate1;
    this.tvDate2 = tvDate2;
    this.tvDate3 = tvDate3;
    this.tvDate4 = tvDate4;
    this.tvDate5 = tvDate5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new LinearLayout root rather than the parent, which
    // is what bind expects.
    View root = inflater.inflate(R.layout.layout_sign_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignRedBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // Thirteen lookups follow in fixed order, and the first null ends the block; with iv_rb3 and
      // tv_date2 both absent, the message names iv_rb3 and the later views are never searched.
      id = R.id.iv_rb1;
      ImageView ivRb1 = rootView.findViewById(id);
      if (ivRb1 == null) {
        break missingId;
      }

      id = R.id.iv_rb2;
      ImageView ivRb2 = rootView.findViewById(id);
      if (ivRb2 == null) {
        break missingId;
      }

      id = R.id.iv_rb3;
      ImageView ivRb3 = rootView.findViewById(id);
      if (ivRb3 == null) {
        break missingId;
      }

      id = R.id.iv_rb4;
      ImageView ivRb4 = rootView.findViewById(id);
      if (ivRb4 == null) {
        break missingId;
      }

      id = R.id.iv_rb5;
      ImageView ivRb5 = rootView.findViewById(id);
      if (ivRb5 == null) {
        break missingId;
      }

      // From here the lookups switch to TextView; a view with one of these ids that is not a
      // TextView fails the cast at assignment instead of being reported as missing.
      id = R.id.tv_count_1;
      TextView tvCount1 = rootView.findViewById(id);
      if (tvCount1 == null) {
        break missingId;
      }

      id = R.id.tv_count_2;
      TextView tvCount2 = rootView.findViewById(id);
      if (tvCount2 == null) {
        break missingId;
      }

      id = R.id.tv_count_3;
      TextView tvCount3 = rootView.findViewById(id);
      if (tvCount3 == null) {
        break missingId;
      }

      id = R.id.tv_date1;
      TextView tvDate1 = rootView.findViewById(id);
      if (tvDate1 == null) {
        break missingId;
      }

      id = R.id.tv_date2;
      TextView tvDate2 = rootView.findViewById(id);
      if (tvDate2 == null) {
        break missingId;
      }

      id = R.id.tv_date3;
      TextView tvDate3 = rootView.findViewById(id);
      if (tvDate3 == null) {
        break missingId;
      }

      id = R.id.tv_date4;
      TextView tvDate4 = rootView.findViewById(id);
      if (tvDate4 == null) {
        break missingId;
      }

      id = R.id.tv_date5;
      TextView tvDate5 = rootView.findViewById(id);
      if (tvDate5 == null) {
        break missingId;
      }

      return new LayoutSignRedBinding((LinearLayout) rootView, ivRb1, ivRb2, ivRb3, ivRb4, ivRb5,
          tvCount1, tvCount2, tvCount3, tvDate1, tvDate2, tvDate3, tvDate4, tvDate5);
    }
    // The message gives the full name of the id that failed, which is one of the thirteen looked
    // up above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
