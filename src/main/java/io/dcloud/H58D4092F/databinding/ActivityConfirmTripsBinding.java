/*
 * Binds the activity_confirm_trips layout, whose ConstraintLayout root holds a title view and an
 * AMap MapView, to typed fields. inflate builds the tree, and bind looks up comm_title then
 * mapView, throwing if either is absent.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityConfirmTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommTitleView commTitle;

  /**
   * This binding makes no lifecycle calls on the map view; it only holds the reference.
   */
  @NonNull
  public final MapView mapView;

  private ActivityConfirmTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommTitleView commTitle, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.commTitle = commTitle;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes LayoutParams here; adding to it happens below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_confirm_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmTripsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Two lookups in order; if comm_title is missing, the map view is never searched and id still
    // holds comm_title's id for the message.
    missingId: {
      id = R.id.comm_title;
      CommTitleView commTitle = rootView.findViewById(id);
      if (commTitle == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; another root type throws
      // ClassCastException here rather than the NullPointerException below.
      return new ActivityConfirmTripsBinding((ConstraintLayout) rootView, commTitle, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
