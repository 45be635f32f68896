/*
 * Collects the fifteen child views of layout_driver_bottom, plus its ConstraintLayout root, into
 * final public fields. inflate creates the tree and delegates to bind, which finds each child by
 * id in a fixed sequence and constructs the binding only once all are present. One field,
 * stvSecurity, is typed as the app's ScrollTextView, so the view under stv_security in the layout
 * must be that class or a subclass. Nothing here changes after construction.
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
import io.dcloud.H58D4092F.widget.ScrollTextView;

public final class LayoutDriverBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDriver;

  @NonNull
  public final ImageView ivMineLocation;

  @NonNull
  public final ImageView ivSecurity;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final ScrollTextView stvSecurity;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCarBrand;

  @NonNull
  public final TextView tvDriverTips;

  @NonNull
  public final TextView tvDriverTitle;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvLicenseNumber;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPolice;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to obtain an instance, and every child passed here has
   * already passed a null check.
   */
  private LayoutDriverBottomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDriver,
      @NonNull ImageView ivMineLocation, @NonNull ImageView ivSecurity, @NonNull ImageView ivStar,
      @NonNull ScrollTextView stvSecurity, @NonNull TextView tvCall, @NonNull TextView tvCancel,
      @NonNull TextView tvCarBrand, @NonNull TextView tvDriverTips,
      @NonNull TextView tvDriverTitle, @NonNull TextView tvGrade,
      @NonNull TextView tvLicenseNumber, @NonNull TextView tvName, @NonNull TextView tvPolice,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivDriver = ivDriver;
    this.ivMineLocation = ivMineLocation;
    this.ivSecurity = ivSecurity;
    this.ivStar = ivStar;
    this.stvSecurity = stvSecurity;
    this.tvCall = tvCall;
    this.tvCancel = tvCancel;
    this.tvCarBrand = tvCarBrand;
    this.tvDriverTips = tvDriverTips;
    this.tvDriverTitle = tvDriverTitle;
    this.tvGrade = tvGrade;
    this.tvLicenseNumber = tvLicenseNumber;
    this.tvName = tvName;
    this.tvPolice = tvPolice;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriverBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the root take layout params suited to
    // that parent without being added yet; addView then attaches it only when asked, and the
    // method still binds the layout root.
    View root = inflater.inflate(R.layout.layout_driver_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverBottomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when a break fires, id holds the one that failed.
      // With fifteen lookups, a layout missing both iv_star and tv_police reports only iv_star,
      // since the search stops at the first null.
      id = R.id.iv_driver;
      ImageView ivDriver = rootView.findViewById(id);
      if (ivDriver == null) {
        break missingId;
      }

      id = R.id.iv_mine_location;
      ImageView ivMineLocation = rootView.findViewById(id);
      if (ivMineLocation == null) {
        break missingId;
      }

      id = R.id.iv_security;
      ImageView ivSecurity = rootView.findViewById(id);
      if (ivSecurity == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.stv_security;
      // findViewById is generic, so the cast to ScrollTextView happens at this assignment; a plain
      // TextView under this id throws ClassCastException rather than taking the missing-view path.
      ScrollTextView stvSecurity = rootView.findViewById(id);
      if (stvSecurity == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_car_brand;
      TextView tvCarBrand = rootView.findViewById(id);
      if (tvCarBrand == null) {
        break missingId;
      }

      id = R.id.tv_driver_tips;
      TextView tvDriverTips = rootView.findViewById(id);
      if (tvDriverTips == null) {
        break missingId;
      }

      id = R.id.tv_driver_title;
      TextView tvDriverTitle = rootView.findViewById(id);
      if (tvDriverTitle == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_license_number;
      TextView tvLicenseNumber = rootView.findViewById(id);
      if (tvLicenseNumber == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_police;
      TextView tvPolice = rootView.findViewById(id);
      if (tvPolice == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Only here is rootView cast to ConstraintLayout, so a root of another type fails after all
      // children were found.
      return new LayoutDriverBottomBinding((ConstraintLayout) rootView, ivDriver, ivMineLocation,
          ivSecurity, ivStar, stvSecurity, tvCall, tvCancel, tvCarBrand, tvDriverTips, tvDriverTitle,
          tvGrade, tvLicenseNumber, tvName, tvPolice, viewLine);
    }
    // Resolves the id to its resource name for the message before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
