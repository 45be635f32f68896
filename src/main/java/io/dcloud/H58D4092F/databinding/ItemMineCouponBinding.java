/*
 * Wraps the item_mine_coupon layout: a ConstraintLayout root with two LinearLayouts, eleven
 * TextViews and one plain View, each held in a public final field. The static inflate overloads
 * create the tree and pass it to bind. bind resolves the fourteen children one by one, in the same
 * order as the constructor's parameters, and returns a binding only when all are present. Because
 * the fields are final and the constructor is private, a binding never holds a null child and its
 * view references never change.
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

public final class ItemMineCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layHint;

  @NonNull
  public final LinearLayout layPeriod;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvKeyong;

  @NonNull
  public final TextView tvMan;

  @NonNull
  public final TextView tvPeriod;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUse;

  @NonNull
  public final TextView tvUseCity;

  @NonNull
  public final TextView tvUseage;

  @NonNull
  public final TextView tvYuan;

  /**
   * Declared as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewLine;

  /**
   * Parameter order must match the arguments bind passes; since eleven of them are TextViews,
   * swapping two would compile and silently bind the wrong views.
   */
  private ItemMineCouponBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layHint,
      @NonNull LinearLayout layPeriod, @NonNull TextView tvCouponPrice, @NonNull TextView tvHint,
      @NonNull TextView tvKeyong, @NonNull TextView tvMan, @NonNull TextView tvPeriod,
      @NonNull TextView tvTitle, @NonNull TextView tvType, @NonNull TextView tvUse,
      @NonNull TextView tvUseCity, @NonNull TextView tvUseage, @NonNull TextView tvYuan,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.layHint = layHint;
    this.layPeriod = layPeriod;
    this.tvCouponPrice = tvCouponPrice;
    this.tvHint = tvHint;
    this.tvKeyong = tvKeyong;
    this.tvMan = tvMan;
    this.tvPeriod = tvPeriod;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.tvUse = tvUse;
    this.tvUseCity = tvUseCity;
    this.tvUseage = tvUseage;
    this.tvYuan = tvYuan;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container; without a parent, the root's layout_
    // attributes get no layout params, which matters if the view is later added to a container
    // that relies on them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root. The parent, when
    // given, only supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_mine_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineCouponBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block lets every failed lookup jump to the shared error code below while id
    // still holds the id that failed; for example, if tv_man is absent, lookups stop after
    // tv_keyong succeeds and the message names tv_man.
    missingId: {
      id = R.id.lay_hint;
      LinearLayout layHint = rootView.findViewById(id);
      if (layHint == null) {
        break missingId;
      }

      id = R.id.lay_period;
      LinearLayout layPeriod = rootView.findViewById(id);
      if (layPeriod == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      TextView tvCouponPrice = rootView.findViewById(id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_keyong;
      TextView tvKeyong = rootView.findViewById(id);
      if (tvKeyong == null) {
        break missingId;
      }

      id = R.id.tv_man;
      TextView tvMan = rootView.findViewById(id);
      if (tvMan == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = rootView.findViewById(id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView tvUse = rootView.findViewById(id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.tv_use_city;
      TextView tvUseCity = rootView.findViewById(id);
      if (tvUseCity == null) {
        break missingId;
      }

      id = R.id.tv_useage;
      TextView tvUseage = rootView.findViewById(id);
      if (tvUseage == null) {
        break missingId;
      }

      id = R.id.tv_yuan;
      TextView tvYuan = rootView.findViewById(id);
      if (tvYuan == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all fourteen children were found.
      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemMineCouponBinding((ConstraintLayout) rootView, layHint, layPeriod,
          tvCouponPrice, tvHint, tvKeyong, tvMan, tvPeriod, tvTitle, tvType, tvUse, tvUseCity,
          tvUseage, tvYuan, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
