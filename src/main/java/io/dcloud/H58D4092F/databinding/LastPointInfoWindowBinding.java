/*
 * Turns the last_point_info_window layout into an object with typed fields for a LinearLayout and
 * the TextView it holds. Both inflate overloads build the view tree and call bind, which looks up
 * lay_tip and then tv_tip before building the binding. getRoot returns the top-level
 * ConstraintLayout, and the two fields are fixed once the binding exists.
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

public final class LastPointInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layTip;

  @NonNull
  public final TextView tvTip;

  private LastPointInfoWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layTip, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.layTip = layTip;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastPointInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastPointInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching, when requested, happens through
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.last_point_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastPointInfoWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The first null lookup breaks to the throw below; lay_tip is searched first, so if it is
    // missing, tv_tip is never searched.
    missingId: {
      id = R.id.lay_tip;
      LinearLayout layTip = rootView.findViewById(id);
      if (layTip == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new LastPointInfoWindowBinding((ConstraintLayout) rootView, layTip, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
