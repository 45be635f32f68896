/*
 * Gives typed access to the six child views of the activity_ask_help layout. The inflate overloads
 * build the tree and pass it to bind. bind finds each child by id in a fixed order, then either
 * wraps them all with the ConstraintLayout root or throws on the first one absent. Fields are
 * final, so a binding always points at the tree it was built from.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.dcloud.H58D4092F.R;
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityAskHelpBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so a layout whose root is not a ConstraintLayout fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommTitleView commTitle;

  @NonNull
  public final EditText etAskPhone;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llAddressBook;

  @NonNull
  public final TextView tTitle;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Private: only bind creates instances, and only after every lookup returned non-null.
   */
  private ActivityAskHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommTitleView commTitle, @NonNull EditText etAskPhone,
      @NonNull LinearLayout llAddress, @NonNull LinearLayout llAddressBook,
      @NonNull TextView tTitle, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.commTitle = commTitle;
    this.etAskPhone = etAskPhone;
    this.llAddress = llAddress;
    this.llAddressBook = llAddressBook;
    this.tTitle = tTitle;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout parameters declared on the root in XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand; parent is still passed so LayoutParams can be
    // built for it. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ask_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAskHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break leaves it naming the missing view; e.g. with
    // et_ask_phone absent, comm_title passes, id holds et_ask_phone's id, and the message below
    // ends in its resource name of the form package:id/et_ask_phone.
    missingId: {
      id = R.id.comm_title;
      CommTitleView commTitle = rootView.findViewById(id);
      if (commTitle == null) {
        break missingId;
      }

      id = R.id.et_ask_phone;
      EditText etAskPhone = rootView.findViewById(id);
      if (etAskPhone == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = rootView.findViewById(id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_address_book;
      LinearLayout llAddressBook = rootView.findViewById(id);
      if (llAddressBook == null) {
        break missingId;
      }

      id = R.id.t_title;
      TextView tTitle = rootView.findViewById(id);
      if (tTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ActivityAskHelpBinding((ConstraintLayout) rootView, commTitle, etAskPhone,
          llAddress, llAddressBook, tTitle, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
