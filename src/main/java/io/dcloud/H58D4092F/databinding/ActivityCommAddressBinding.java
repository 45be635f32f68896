/*
 * Gives typed access to eleven child views of the activity_comm_address layout: a title, two
 * ConstraintLayout containers, four images and four texts. inflate builds the tree and hands it to
 * bind, which resolves the ids in one fixed order. If all are found, bind passes them with the
 * root to the private constructor; otherwise it throws on the first missing one. The binding keeps
 * references only and sets no listeners or text.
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
import io.dcloud.H58D4092F.widget.CommTitleView;

public final class ActivityCommAddressBinding implements ViewBinding {
  /**
   * Same view bind received, cast to ConstraintLayout; a root of another type fails that cast with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommTitleView commTitle;

  @NonNull
  public final ConstraintLayout consCompany;

  @NonNull
  public final ConstraintLayout consHome;

  @NonNull
  public final ImageView ivCompany;

  @NonNull
  public final ImageView ivCompanyDelete;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivHomeDelete;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvCompanyAddress;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvHomeAddress;

  /**
   * Arguments arrive in the order bind found them and are stored unchanged; all eleven children
   * are non-null by the time this runs.
   */
  private ActivityCommAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommTitleView commTitle, @NonNull ConstraintLayout consCompany,
      @NonNull ConstraintLayout consHome, @NonNull ImageView ivCompany,
      @NonNull ImageView ivCompanyDelete, @NonNull ImageView ivHome,
      @NonNull ImageView ivHomeDelete, @NonNull TextView tvCompany,
      @NonNull TextView tvCompanyAddress, @NonNull TextView tvHome,
      @NonNull TextView tvHomeAddress) {
    this.rootView = rootView;
    this.commTitle = commTitle;
    this.consCompany = consCompany;
    this.consHome = consHome;
    this.ivCompany = ivCompany;
    this.ivCompanyDelete = ivCompanyDelete;
    this.ivHome = ivHome;
    this.ivHomeDelete = ivHomeDelete;
    this.tvCompany = tvCompany;
    this.tvCompanyAddress = tvCompanyAddress;
    this.tvHome = tvHome;
    this.tvHomeAddress = tvHomeAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root's XML layout attributes then have no container to
    // produce LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so attaching happens once,
    // by addView below; parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_comm_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any check jumps past the return to the exception, with id holding the last id
    // searched; e.g. if tv_home is missing, nine lookups succeed, id is R.id.tv_home, and
    // tv_home_address is never searched.
    missingId: {
      id = R.id.comm_title;
      // findViewById searches the root and its whole subtree; if an id appears more than once,
      // only one of those views is bound.
      CommTitleView commTitle = rootView.findViewById(id);
      if (commTitle == null) {
        break missingId;
      }

      id = R.id.cons_company;
      ConstraintLayout consCompany = rootView.findViewById(id);
      if (consCompany == null) {
        break missingId;
      }

      id = R.id.cons_home;
      ConstraintLayout consHome = rootView.findViewById(id);
      if (consHome == null) {
        break missingId;
      }

      id = R.id.iv_company;
      ImageView ivCompany = rootView.findViewById(id);
      if (ivCompany == null) {
        break missingId;
      }

      id = R.id.iv_company_delete;
      ImageView ivCompanyDelete = rootView.findViewById(id);
      if (ivCompanyDelete == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_home_delete;
      ImageView ivHomeDelete = rootView.findViewById(id);
      if (ivHomeDelete == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_company_address;
      TextView tvCompanyAddress = rootView.findViewById(id);
      if (tvCompanyAddress == null) {
        break missingId;
      }

      id = R.id.tv_home;
      TextView tvHome = rootView.findViewById(id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_home_address;
      TextView tvHomeAddress = rootView.findViewById(id);
      if (tvHomeAddress == null) {
        break missingId;
      }

      return new ActivityCommAddressBinding((ConstraintLayout) rootView, commTitle, consCompany,
          consHome, ivCompany, ivCompanyDelete, ivHome, ivHomeDelete, tvCompany, tvCompanyAddress,
          tvHome, tvHomeAddress);
    }
    // Resolves the numeric id back to its resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
