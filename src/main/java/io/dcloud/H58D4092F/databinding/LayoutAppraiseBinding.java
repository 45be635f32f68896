/*
 * Turns the layout_appraise layout into an object with typed fields for two ConstraintLayout
 * sections, a star row, four text views and the root LinearLayout. Both inflate overloads build
 * the view tree and pass it to bind, which looks up the children in declaration order, uses the
 * root itself for llAppraise, and builds the binding only when every lookup succeeds. getRoot and
 * llAppraise return the same LinearLayout, and all fields are fixed once bound.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;

public final class LayoutAppraiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout consAlreadyAppraise;

  @NonNull
  public final ConstraintLayout consNotAppraise;

  @NonNull
  public final LinearLayout llAppraise;

  @NonNull
  public final LinearLayout llAppraiseStar;

  @NonNull
  public final TextView tvAppraise;

  @NonNull
  public final TextView tvAppraiseMessage;

  @NonNull
  public final TextView tvAppraiseTitle;

  @NonNull
  public final TextView tvComment;

  private LayoutAppraiseBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout consAlreadyAppraise, @NonNull ConstraintLayout consNotAppraise,
      @NonNull LinearLayout llAppraise, @NonNull LinearLayout llAppraiseStar,
      @NonNull TextView tvAppraise, @NonNull TextView tvAppraiseMessage,
      @NonNull TextView tvAppraiseTitle, @NonNull TextView tvComment) {
    this.rootView = rootView;
    this.consAlreadyAppraise = consAlreadyAppraise;
    this.consNotAppraise = consNotAppraise;
    this.llAppraise = llAppraise;
    this.llAppraiseStar = llAppraiseStar;
    this.tvAppraise = tvAppraise;
    this.tvAppraiseMessage = tvAppraiseMessage;
    this.tvAppraiseTitle = tvAppraiseTitle;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppraiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; the addView below attaches
    // it when requested, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_appraise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppraiseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the throw below, with id holding the ID of the first view not
    // found among the six searched.
    missingId: {
      id = R.id.cons_already_appraise;
      ConstraintLayout consAlreadyAppraise = rootView.findViewById(id);
      if (consAlreadyAppraise == null) {
        break missingId;
      }

      id = R.id.cons_not_appraise;
      ConstraintLayout consNotAppraise = rootView.findViewById(id);
      if (consNotAppraise == null) {
        break missingId;
      }

      // llAppraise is the root itself, cast without a lookup and without changing id; a root that
      // is not a LinearLayout throws ClassCastException here, after both ConstraintLayout lookups
      // have run.
      LinearLayout llAppraise = (LinearLayout) rootView;

      id = R.id.ll_appraise_star;
      LinearLayout llAppraiseStar = rootView.findViewById(id);
      if (llAppraiseStar == null) {
        break missingId;
      }

      id = R.id.tv_appraise;
      TextView tvAppraise = rootView.findViewById(id);
      if (tvAppraise == null) {
        break missingId;
      }

      id = R.id.tv_appraise_message;
      TextView tvAppraiseMessage = rootView.findViewById(id);
      if (tvAppraiseMessage == null) {
        break missingId;
      }

      id = R.id.tv_appraise_title;
      TextView tvAppraiseTitle = rootView.findViewById(id);
      if (tvAppraiseTitle == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      // rootView and llAppraise refer to the same LinearLayout, so both casts succeed or fail
      // together.
      return new LayoutAppraiseBinding((LinearLayout) rootView, consAlreadyAppraise,
          consNotAppraise, llAppraise, llAppraiseStar, tvAppraise, tvAppraiseMessage,
          tvAppraiseTitle, tvComment);
    }
    // Only the six ID lookups can reach this point, so the message always names one of them and
    // never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
