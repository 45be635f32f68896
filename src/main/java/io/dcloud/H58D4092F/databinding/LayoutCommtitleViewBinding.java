/*
 * Wraps the views of the layout_commtitle_view resource in final fields so callers reach each one
 * without their own findViewById calls. Both inflate overloads build the view tree and pass its
 * root to bind, which can also be called directly on an existing tree. bind looks up each child by
 * id in a fixed order, stops at the first one that is absent, and otherwise hands all of them to
 * the private constructor. The fields are set once there and hold the only state.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;

public final class LayoutCommtitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout consContent;

  /**
   * Not found by id: bind assigns the root view itself, so this is the same LinearLayout that
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout consTitle;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRigth;

  @NonNull
  public final View redDot;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private LayoutCommtitleViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout consContent, @NonNull LinearLayout consTitle,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRigth, @NonNull View redDot,
      @NonNull View statusBarView, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.consContent = consContent;
    this.consTitle = consTitle;
    this.ivLeft = ivLeft;
    this.ivRigth = ivRigth;
    this.redDot = redDot;
    this.statusBarView = statusBarView;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommtitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommtitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root and not parent; parent
    // only supplies layout params. addView below attaches the root when asked, and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.layout_commtitle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommtitleViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if iv_left is absent, btn_confirm and cons_content pass, id is left at
    // R.id.iv_left, the break skips the remaining lookups, and the exception names that resource.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cons_content;
      ConstraintLayout consContent = rootView.findViewById(id);
      if (consContent == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a LinearLayout throws ClassCastException here
      // instead of the missing-view exception.
      LinearLayout consTitle = (LinearLayout) rootView;

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_rigth;
      ImageView ivRigth = rootView.findViewById(id);
      if (ivRigth == null) {
        break missingId;
      }

      id = R.id.red_dot;
      View redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutCommtitleViewBinding((LinearLayout) rootView, btnConfirm, consContent,
          consTitle, ivLeft, ivRigth, redDot, statusBarView, tvRight, tvTitle);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
