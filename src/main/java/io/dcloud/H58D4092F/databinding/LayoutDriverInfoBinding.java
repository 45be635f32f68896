/*
 * Wraps layout_driver_info in a binding whose root ConstraintLayout is exposed twice, as getRoot()
 * and as driverInfo, alongside an image and six text views. inflate creates the tree and passes it
 * to bind, which takes the root by cast, then finds the seven children by id in order and throws
 * on the first that is absent. The fields are final and set once in the private constructor.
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

public final class LayoutDriverInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; no id lookup is made for it.
   */
  @NonNull
  public final ConstraintLayout driverInfo;

  @NonNull
  public final ImageView ivDriver;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvCarBrand;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvLicenseNumber;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPolice;

  private LayoutDriverInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout driverInfo, @NonNull ImageView ivDriver, @NonNull TextView tvCall,
      @NonNull TextView tvCarBrand, @NonNull TextView tvGrade, @NonNull TextView tvLicenseNumber,
      @NonNull TextView tvName, @NonNull TextView tvPolice) {
    this.rootView = rootView;
    this.driverInfo = driverInfo;
    this.ivDriver = ivDriver;
    this.tvCall = tvCall;
    this.tvCarBrand = tvCarBrand;
    this.tvGrade = tvGrade;
    this.tvLicenseNumber = tvLicenseNumber;
    this.tvName = tvName;
    this.tvPolice = tvPolice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDriverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag, so inflate returns the layout root; the flag
    // instead triggers addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_driver_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup: a root of another type throws ClassCastException at once, and the
      // missing-view message is never reached.
      ConstraintLayout driverInfo = (ConstraintLayout) rootView;

      // Example: if only tv_grade is absent, iv_driver, tv_call and tv_car_brand succeed, id ends
      // as R.id.tv_grade, and the exception names that resource.
      id = R.id.iv_driver;
      ImageView ivDriver = rootView.findViewById(id);
      if (ivDriver == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_car_brand;
      TextView tvCarBrand = rootView.findViewById(id);
      if (tvCarBrand == null) {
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

      return new LayoutDriverInfoBinding((ConstraintLayout) rootView, driverInfo, ivDriver, tvCall,
          tvCarBrand, tvGrade, tvLicenseNumber, tvName, tvPolice);
    }
    // The id left by the last assignment before the break is the one named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
