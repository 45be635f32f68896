/*
 * Binds the layout_update_app tree, a ConstraintLayout root holding one image view and four text
 * views. Inflate builds the tree and calls bind, which finds iv_top, tv_content, tv_no_update,
 * tv_uptate and tv_version in that order and keeps them in final fields. If any is absent, bind
 * throws a NullPointerException naming the first absent id.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;

public final class LayoutUpdateAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNoUpdate;

  /**
   * Bound to the id tv_uptate; field and id names must stay in step, since bind looks the view up
   * by that exact id.
   */
  @NonNull
  public final TextView tvUptate;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so every instance holds five non-null views found by bind.
   */
  private LayoutUpdateAppBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTop,
      @NonNull TextView tvContent, @NonNull TextView tvNoUpdate, @NonNull TextView tvUptate,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.tvContent = tvContent;
    this.tvNoUpdate = tvNoUpdate;
    this.tvUptate = tvUptate;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout's own root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateAppBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_no_update;
      TextView tvNoUpdate = rootView.findViewById(id);
      if (tvNoUpdate == null) {
        break missingId;
      }

      // If tv_no_update and tv_uptate were both absent, the break at tv_no_update means the
      // message names that id.
      id = R.id.tv_uptate;
      TextView tvUptate = rootView.findViewById(id);
      if (tvUptate == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Throws ClassCastException when the root element is not a ConstraintLayout.
      return new LayoutUpdateAppBinding((ConstraintLayout) rootView, ivTop, tvContent, tvNoUpdate,
          tvUptate, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
