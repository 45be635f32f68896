/*
 * Binds the layout_sign_bottom_new tree, a LinearLayout root with five required text views:
 * tv_cash_message, tv_drive, tv_invite, tv_invite_message and tv_riding. Inflate builds the tree
 * and hands it to bind, which treats the root as signBottom and finds the text views in that
 * order. Unlike the layout_sign_bottom holder, this one has tv_drive where that one has
 * tv_invite_hint.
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

public final class LayoutSignBottomNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout signBottom;

  @NonNull
  public final TextView tvCashMessage;

  @NonNull
  public final TextView tvDrive;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvInviteMessage;

  @NonNull
  public final TextView tvRiding;

  private LayoutSignBottomNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout signBottom, @NonNull TextView tvCashMessage, @NonNull TextView tvDrive,
      @NonNull TextView tvInvite, @NonNull TextView tvInviteMessage, @NonNull TextView tvRiding) {
    this.rootView = rootView;
    this.signBottom = signBottom;
    this.tvCashMessage = tvCashMessage;
    this.tvDrive = tvDrive;
    this.tvInvite = tvInvite;
    this.tvInviteMessage = tvInviteMessage;
    this.tvRiding = tvRiding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignBottomNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignBottomNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root; when a parent is given, it
    // still builds layout params from it for the later addView.
    View root = inflater.inflate(R.layout.layout_sign_bottom_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignBottomNewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // There is no lookup for signBottom: the root is cast and used directly, so a root that is
      // not a LinearLayout throws ClassCastException before any text view is checked.
      LinearLayout signBottom = (LinearLayout) rootView;
      id = R.id.tv_cash_message;
      TextView tvCashMessage = rootView.findViewById(id);
      if (tvCashMessage == null) {
        break missingId;
      }

      // Checked after tv_cash_message, so if both are absent the message names tv_cash_message.
      id = R.id.tv_drive;
      TextView tvDrive = rootView.findViewById(id);
      if (tvDrive == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = rootView.findViewById(id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_invite_message;
      TextView tvInviteMessage = rootView.findViewById(id);
      if (tvInviteMessage == null) {
        break missingId;
      }

      id = R.id.tv_riding;
      TextView tvRiding = rootView.findViewById(id);
      if (tvRiding == null) {
        break missingId;
      }

      return new LayoutSignBottomNewBinding((LinearLayout) rootView, signBottom, tvCashMessage,
          tvDrive, tvInvite, tvInviteMessage, tvRiding);
    }
    // id still holds the failed lookup's value, for example R.id.tv_drive when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
