// Stand-in for Android-PickerView's picker options: what a TimePickerBuilder collected for its TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int layoutRes;
    public CustomListener customListener;
    /** Which of year, month, day, hours, minutes, seconds are shown. */
    public boolean[] type = {true, true, true, false, false, false};
    public ViewGroup decorView;
    /** Wheel text size, sp. */
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFD5D5D5;
    public int xOffsetYear;
    public int xOffsetMonth;
    public int xOffsetDay;
    public int xOffsetHours;
    public int xOffsetMinutes;
    public int xOffsetSeconds;
    /** A tap outside the picker's layout dismisses it. */
    public boolean cancelable = true;
}
