/*
 * Binds the layout_sign tree, whose ConstraintLayout root holds one image view with id iv_sign,
 * and keeps that view in a final field for callers. Inflate builds the tree and passes it to bind,
 * the single place where the lookup and the missing-view check happen.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;

public final class LayoutSignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSign;

  /**
   * Private: only bind creates instances, and only after iv_sign has been found.
   */
  private LayoutSignBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSign) {
    this.rootView = rootView;
    this.ivSign = ivSign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // iv_sign is the only required view, so its absence is the one case that reaches the
      // exception below.
      id = R.id.iv_sign;
      ImageView ivSign = rootView.findViewById(id);
      if (ivSign == null) {
        break missingId;
      }

      return new LayoutSignBinding((ConstraintLayout) rootView, ivSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
