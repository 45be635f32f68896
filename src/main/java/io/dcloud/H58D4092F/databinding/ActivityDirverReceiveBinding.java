/*
 * Binds the activity_dirver_receive layout to typed fields: its ConstraintLayout root, a title
 * view and an AMap MapView. Its shape matches the confirm-trips binding, but it inflates its own
 * layout resource.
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

public final class ActivityDirverReceiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommTitleView commTitle;

  /**
   * Held as found; no map lifecycle method is called anywhere in this class.
   */
  @NonNull
  public final MapView mapView;

  private ActivityDirverReceiveBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDirverReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirverReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same attachment, while
    // letting bind receive the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_dirver_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirverReceiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing comm_title or mapView breaks out with id set to that view's id, so the thrown
    // message names whichever came first in this order.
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

      return new ActivityDirverReceiveBinding((ConstraintLayout) rootView, commTitle, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
