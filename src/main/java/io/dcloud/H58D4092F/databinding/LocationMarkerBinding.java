/*
 * Wraps the location_marker layout, whose ConstraintLayout root exposes no child views. Either
 * inflate overload builds the view and passes it to bind, and bind can also wrap a view that
 * already exists. getRoot returns that root.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;

public final class LocationMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LocationMarkerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters and is not attached here; if attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.location_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationMarkerBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this line gives a null rootView a
    // NullPointerException with a clear name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LocationMarkerBinding((ConstraintLayout) rootView);
  }
}
