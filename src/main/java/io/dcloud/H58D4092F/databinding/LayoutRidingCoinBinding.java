/*
 * Wraps the layout_riding_coin view tree in one holder with typed fields. Either inflate overload
 * builds the tree and hands it to bind. Bind looks up the sign image and the two text views by id
 * and stores them with the LinearLayout root, so callers reach the views through fields instead of
 * repeated lookups.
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

public final class LayoutRidingCoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final TextView tvCashMessage;

  @NonNull
  public final TextView tvCoin;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private LayoutRidingCoinBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSign,
      @NonNull TextView tvCashMessage, @NonNull TextView tvCoin) {
    this.rootView = rootView;
    this.ivSign = ivSign;
    this.tvCashMessage = tvCashMessage;
    this.tvCoin = tvCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRidingCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build layout params from, so the root's own
    // layout attributes are not turned into params here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRidingCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so parent only supplies layout params; attaching, when asked, is
    // done by the explicit addView, so bind gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_riding_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRidingCoinBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.iv_sign;
      ImageView ivSign = rootView.findViewById(id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.tv_cash_message;
      TextView tvCashMessage = rootView.findViewById(id);
      if (tvCashMessage == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = rootView.findViewById(id);
      if (tvCoin == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or it throws ClassCastException.
      return new LayoutRidingCoinBinding((LinearLayout) rootView, ivSign, tvCashMessage, tvCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
