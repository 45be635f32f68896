/*
 * Turns the layout_annunciate layout into an object whose root LinearLayout holds an
 * AnnunciateTextView. Both inflate overloads build the view tree and pass it to bind, which uses
 * the root as the llAnnunciate field and looks up only tv_annunciate by ID. getRoot and
 * llAnnunciate return the same LinearLayout.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.AnnunciateTextView;

public final class LayoutAnnunciateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAnnunciate;

  @NonNull
  public final AnnunciateTextView tvAnnunciate;

  private LayoutAnnunciateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAnnunciate, @NonNull AnnunciateTextView tvAnnunciate) {
    this.rootView = rootView;
    this.llAnnunciate = llAnnunciate;
    this.tvAnnunciate = tvAnnunciate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnunciateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnunciateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_annunciate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnunciateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    LinearLayout llAnnunciate = (LinearLayout) rootView;

    // The llAnnunciate cast above runs before this block, so a root that is not a LinearLayout
    // throws ClassCastException before tv_annunciate is searched.
    int id;
    missingId: {
      id = R.id.tv_annunciate;
      AnnunciateTextView tvAnnunciate = rootView.findViewById(id);
      if (tvAnnunciate == null) {
        break missingId;
      }

      // rootView and llAnnunciate are the same object, which makes the constructor's second cast
      // of rootView always succeed once the first one has.
      return new LayoutAnnunciateBinding((LinearLayout) rootView, llAnnunciate, tvAnnunciate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
