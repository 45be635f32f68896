/*
 * Binds the layout_sign_bottom tree, a LinearLayout root with five required text views. Inflate
 * builds the tree, then bind takes the root as signBottom and finds tv_cash_message, tv_invite,
 * tv_invite_hint, tv_invite_message and tv_riding by id in that order. The resulting object keeps
 * the root twice, as rootView and signBottom, plus the five text views.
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

public final class LayoutSignBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind passes the root for both.
   */
  @NonNull
  public final LinearLayout signBottom;

  @NonNull
  public final TextView tvCashMessage;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvInviteHint;

  @NonNull
  public final TextView tvInviteMessage;

  @NonNull
  public final TextView tvRiding;

  private LayoutSignBottomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout signBottom, @NonNull TextView tvCashMessage,
      @NonNull TextView tvInvite, @NonNull TextView tvInviteHint,
      @NonNull TextView tvInviteMessage, @NonNull TextView tvRiding) {
    this.rootView = rootView;
    this.signBottom = signBottom;
    this.tvCashMessage = tvCashMessage;
    this.tvInvite = tvInvite;
    this.tvInviteHint = tvInviteHint;
    this.tvInviteMessage = tvInviteMessage;
    this.tvRiding = tvRiding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sign_bottom, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignBottomBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // The root itself serves as signBottom, so there is no lookup or null check for it; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout signBottom = (LinearLayout) rootView;
      // Lookups run in field order; if tv_invite and tv_riding were both absent, the message would
      // name tv_invite, because the break happens at the first failure.
      id = R.id.tv_cash_message;
      TextView tvCashMessage = rootView.findViewById(id);
      if (tvCashMessage == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = rootView.findViewById(id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_invite_hint;
      TextView tvInviteHint = rootView.findViewById(id);
      if (tvInviteHint == null) {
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

      return new LayoutSignBottomBinding((LinearLayout) rootView, signBottom, tvCashMessage,
          tvInvite, tvInviteHint, tvInviteMessage, tvRiding);
    }
    // Reached only through a break, with id holding the last lookup tried, which is the absent
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
