/*
 * Binds the pickerview_custom_time layout to typed fields under a ConstraintLayout root. The
 * fields are six WheelViews from the com.contrarywind library (year, month, day, hour, min,
 * second), a timepicker LinearLayout, two TextViews and a divider View. inflate builds the tree
 * and passes it to bind. bind finds each child by ID and throws a NullPointerException naming the
 * first one missing; otherwise it returns a binding whose fields never change.
 */
package io.dcloud.H58D4092F.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;

import io.dcloud.H58D4092F.R;

public final class PickerviewCustomTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The wheel fields are declared in alphabetical order (day, hour, min, month, second, year), not
   * calendar order, so code that walks them in date order must pick each one by name.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final WheelView year;

  /**
   * The WheelView parameters sit next to each other and the compiler cannot tell them apart, so
   * the call in bind must match this order exactly. Swapping hour and min would compile and bind
   * the wrong wheels.
   */
  private PickerviewCustomTimeBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView min, @NonNull WheelView month,
      @NonNull WheelView second, @NonNull LinearLayout timepicker, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull View viewDivider, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.month = month;
    this.second = second;
    this.timepicker = timepicker;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.viewDivider = viewDivider;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerviewCustomTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerviewCustomTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only lends layout parameters; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pickerview_custom_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerviewCustomTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be named in the exception.
    int id;
    // Lookups follow the alphabetical order of the IDs. If month and year were both missing, month
    // is checked first, so id holds R.id.month and the exception names that view.
    missingId: {
      id = R.id.day;
      WheelView day = rootView.findViewById(R.id.day);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = rootView.findViewById(R.id.hour);
      if (hour == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = rootView.findViewById(R.id.min);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = rootView.findViewById(R.id.month);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = rootView.findViewById(R.id.second);
      if (second == null) {
        break missingId;
      }

      id = R.id.timepicker;
      LinearLayout timepicker = rootView.findViewById(R.id.timepicker);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(R.id.tvConfirm);
      if (tvConfirm == null) {
        break missingId;
      }

      // The field is typed as a plain View, so this lookup fails only when the ID is absent, never
      // on a type mismatch.
      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(R.id.view_divider);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = rootView.findViewById(R.id.year);
      if (year == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top element is a ConstraintLayout; otherwise it
      // throws ClassCastException after all ten children were found.
      return new PickerviewCustomTimeBinding((ConstraintLayout) rootView, day, hour, min, month,
          second, timepicker, tvCancel, tvConfirm, viewDivider, year);
    }
    // Expands the numeric ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
