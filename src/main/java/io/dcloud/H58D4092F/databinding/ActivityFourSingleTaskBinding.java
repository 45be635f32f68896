/*
 * Binds the activity_four_single_task layout, whose root is a LinearLayout, to a title view and
 * two text views. inflate builds the tree, and bind checks comm_title, tv_dead_line and tv_lijian
 * in that order before building the binding.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityFourSingleTaskBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the other bindings here, so
   * getRoot returns a LinearLayout and bind's cast requires one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommTitleView commTitle;

  @NonNull
  public final TextView tvDeadLine;

  @NonNull
  public final TextView tvLijian;

  /**
   * Reached only from bind once all three children were found.
   */
  private ActivityFourSingleTaskBinding(@NonNull LinearLayout rootView,
      @NonNull CommTitleView commTitle, @NonNull TextView tvDeadLine, @NonNull TextView tvLijian) {
    this.rootView = rootView;
    this.commTitle = commTitle;
    this.tvDeadLine = tvDeadLine;
    this.tvLijian = tvLijian;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFourSingleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFourSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; when attachToParent is true,
    // addView below attaches it and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_four_single_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFourSingleTaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If tv_lijian alone is missing, the first two checks pass, id ends as R.id.tv_lijian, and the
    // exception below names it.
    missingId: {
      id = R.id.comm_title;
      CommTitleView commTitle = rootView.findViewById(id);
      if (commTitle == null) {
        break missingId;
      }

      id = R.id.tv_dead_line;
      TextView tvDeadLine = rootView.findViewById(id);
      if (tvDeadLine == null) {
        break missingId;
      }

      id = R.id.tv_lijian;
      TextView tvLijian = rootView.findViewById(id);
      if (tvLijian == null) {
        break missingId;
      }

      return new ActivityFourSingleTaskBinding((LinearLayout) rootView, commTitle, tvDeadLine,
          tvLijian);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
