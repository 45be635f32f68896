/*
 * Gives typed access to the activity_dynamic_envir layout: a button, a title view and eleven text
 * views, plus the root itself exposed twice. inflate builds the tree, and bind looks the children
 * up by id in a fixed order. The root is never looked up, only cast, so it cannot be the missing
 * view named in the exception. The resulting object holds final references and sets no text or
 * listeners.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityDynamicEnvirBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the trailing underscore keeps it apart from the public
   * rootView field, which refers to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final CommTitleView commTitle;

  /**
   * Set from the cast root rather than a findViewById result, so it is always the same object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvApi2Host;

  @NonNull
  public final TextView tvApiHost;

  @NonNull
  public final TextView tvCurrentApi2Prefix;

  @NonNull
  public final TextView tvCurrentApiPrefix;

  @NonNull
  public final TextView tvCurrentEnvir;

  @NonNull
  public final TextView tvCurrentPushPrefix;

  @NonNull
  public final TextView tvCurrentWsPrefix;

  @NonNull
  public final TextView tvHostPrefix;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final TextView tvPushHost;

  @NonNull
  public final TextView tvWsHost;

  /**
   * Parameter order matters: rootView_ comes first and rootView fourth; bind supplies the same
   * ConstraintLayout for both.
   */
  private ActivityDynamicEnvirBinding(@NonNull ConstraintLayout rootView_,
      @NonNull Button btnChange, @NonNull CommTitleView commTitle, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvApi2Host, @NonNull TextView tvApiHost,
      @NonNull TextView tvCurrentApi2Prefix, @NonNull TextView tvCurrentApiPrefix,
      @NonNull TextView tvCurrentEnvir, @NonNull TextView tvCurrentPushPrefix,
      @NonNull TextView tvCurrentWsPrefix, @NonNull TextView tvHostPrefix,
      @NonNull TextView tvPrefix, @NonNull TextView tvPushHost, @NonNull TextView tvWsHost) {
    this.rootView_ = rootView_;
    this.btnChange = btnChange;
    this.commTitle = commTitle;
    this.rootView = rootView;
    this.tvApi2Host = tvApi2Host;
    this.tvApiHost = tvApiHost;
    this.tvCurrentApi2Prefix = tvCurrentApi2Prefix;
    this.tvCurrentApiPrefix = tvCurrentApiPrefix;
    this.tvCurrentEnvir = tvCurrentEnvir;
    this.tvCurrentPushPrefix = tvCurrentPushPrefix;
    this.tvCurrentWsPrefix = tvCurrentWsPrefix;
    this.tvHostPrefix = tvHostPrefix;
    this.tvPrefix = tvPrefix;
    this.tvPushHost = tvPushHost;
    this.tvWsHost = tvWsHost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityDynamicEnvirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicEnvirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root and not the parent;
    // attaching, if asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dynamic_envir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicEnvirBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run btn_change, comm_title, then eleven text views; e.g. if tv_current_envir is
    // absent, the first six checks pass, id equals R.id.tv_current_envir, and the six later views
    // are never searched.
    missingId: {
      id = R.id.btn_change;
      Button btnChange = rootView.findViewById(id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.comm_title;
      CommTitleView commTitle = rootView.findViewById(id);
      if (commTitle == null) {
        break missingId;
      }

      // No lookup for the root: a ClassCastException here, not the NullPointerException below,
      // reports a root of the wrong type.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_api2_host;
      TextView tvApi2Host = rootView.findViewById(id);
      if (tvApi2Host == null) {
        break missingId;
      }

      id = R.id.tv_api_host;
      TextView tvApiHost = rootView.findViewById(id);
      if (tvApiHost == null) {
        break missingId;
      }

      id = R.id.tv_current_api2_prefix;
      TextView tvCurrentApi2Prefix = rootView.findViewById(id);
      if (tvCurrentApi2Prefix == null) {
        break missingId;
      }

      id = R.id.tv_current_api_prefix;
      TextView tvCurrentApiPrefix = rootView.findViewById(id);
      if (tvCurrentApiPrefix == null) {
        break missingId;
      }

      id = R.id.tv_current_envir;
      TextView tvCurrentEnvir = rootView.findViewById(id);
      if (tvCurrentEnvir == null) {
        break missingId;
      }

      id = R.id.tv_current_push_prefix;
      TextView tvCurrentPushPrefix = rootView.findViewById(id);
      if (tvCurrentPushPrefix == null) {
        break missingId;
      }

      id = R.id.tv_current_ws_prefix;
      TextView tvCurrentWsPrefix = rootView.findViewById(id);
      if (tvCurrentWsPrefix == null) {
        break missingId;
      }

      id = R.id.tv_host_prefix;
      TextView tvHostPrefix = rootView.findViewById(id);
      if (tvHostPrefix == null) {
        break missingId;
      }

      id = R.id.tv_prefix;
      TextView tvPrefix = rootView.findViewById(id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tv_push_host;
      TextView tvPushHost = rootView.findViewById(id);
      if (tvPushHost == null) {
        break missingId;
      }

      id = R.id.tv_ws_host;
      TextView tvWsHost = rootView.findViewById(id);
      if (tvWsHost == null) {
        break missingId;
      }

      // The first argument becomes the private rootView_, and the rootView_ local becomes the
      // public rootView; both are the same cast view.
      return new ActivityDynamicEnvirBinding((ConstraintLayout) rootView, btnChange, commTitle,
          rootView_, tvApi2Host, tvApiHost, tvCurrentApi2Prefix, tvCurrentApiPrefix, tvCurrentEnvir,
          tvCurrentPushPrefix, tvCurrentWsPrefix, tvHostPrefix, tvPrefix, tvPushHost, tvWsHost);
    }
    // getResourceName turns the stored id into package:type/name form, e.g. package:id/tv_ws_host
    // when that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
