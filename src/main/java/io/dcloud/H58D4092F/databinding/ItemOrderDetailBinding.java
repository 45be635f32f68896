/*
 * Turns the item_order_detail layout into an object with typed fields for one LinearLayout and
 * five TextViews. Both inflate overloads build the view tree and pass it to bind, which looks up
 * the six children by ID in a fixed order and only then builds the binding. The fields are final,
 * so a binding always refers to the same views, and getRoot returns the top-level ConstraintLayout
 * that holds them.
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

public final class ItemOrderDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llHint1;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvQbPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHint;

  private ItemOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llHint1, @NonNull TextView tvHint1, @NonNull TextView tvHint2,
      @NonNull TextView tvQbPrice, @NonNull TextView tvTitle, @NonNull TextView tvTitleHint) {
    this.rootView = rootView;
    this.llHint1 = llHint1;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvQbPrice = tvQbPrice;
    this.tvTitle = tvTitle;
    this.tvTitleHint = tvTitleHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params on the root without
    // adding it; the explicit addView below does the attaching, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first null, so if both tv_hint2 and
    // tv_title are missing, only tv_hint2 is named in the exception.
    missingId: {
      id = R.id.ll_hint1;
      LinearLayout llHint1 = rootView.findViewById(id);
      if (llHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint1;
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_qb_price;
      TextView tvQbPrice = rootView.findViewById(id);
      if (tvQbPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_hint;
      TextView tvTitleHint = rootView.findViewById(id);
      if (tvTitleHint == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here, after all six child lookups have succeeded.
      return new ItemOrderDetailBinding((ConstraintLayout) rootView, llHint1, tvHint1, tvHint2,
          tvQbPrice, tvTitle, tvTitleHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
