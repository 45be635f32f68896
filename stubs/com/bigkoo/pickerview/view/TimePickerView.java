// Stand-in for Android-PickerView's TimePickerView: inflates the custom layout over the decor view, fills its
// WheelViews from range and date, and on returnData() gives the wheels' date (kept in range) to the listener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final FrameLayout overlay;
    private final View content;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar initial;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        // Without a layout this stub throws. The library falls back to its own built-in time
        // layout.
        if (options.layoutRes == 0) {
            throw new IllegalStateException("TimePickerView stand-in: setLayoutRes(layout, listener) is required");
        }
        start = copyOr(options.startDate, 1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = copyOr(options.endDate, 2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (start.after(end)) {
            throw new IllegalArgumentException("start date is after end date");
        }
        initial = clamp(options.date == null ? Calendar.getInstance() : (Calendar) options.date.clone());

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> {
            if (this.options.cancelable) {
                dismiss();
            }
        });
        content = LayoutInflater.from(context).inflate(options.layoutRes, overlay, false);
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlay.addView(content, lp);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
        setUpWheels(context);
    }

    private void setUpWheels(Context context) {
        int[] offsets = {options.xOffsetYear, options.xOffsetMonth, options.xOffsetDay, options.xOffsetHours,
                options.xOffsetMinutes, options.xOffsetSeconds};
        for (int i = 0; i < 6; i++) {
            int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
            View v = id == 0 ? null : content.findViewById(id);
            if (!(v instanceof WheelView)) {
                if (options.type[i]) {
                    throw new IllegalStateException("TimePickerView stand-in: the layout has no WheelView with id "
                            + WHEEL_IDS[i]);
                }
                continue;
            }
            WheelView wheel = (WheelView) v;
            wheels[i] = wheel;
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setDividerColor(options.dividerColor);
            wheel.setTextXOffset(offsets[i]);
            int first = firstValue(i);
            int last = lastValue(i);
            List<String> items = new ArrayList<>();
            for (int value = first; value <= last; value++) {
                items.add(value + LABELS[i]);
            }
            wheel.setItems(items);
            wheel.setCurrentItem(valueOf(initial, i) - first);
        }
    }

    /** The smallest value of column i: the start year, month 1, day 1, hour/minute/second 0. */
    private int firstValue(int i) {
        return i == 0 ? start.get(Calendar.YEAR) : (i == 1 || i == 2 ? 1 : 0);
    }

    private int lastValue(int i) {
        switch (i) {
            case 0:
                return end.get(Calendar.YEAR);
            // Here months always run 1-12 and days 1-31 for every year and month. Picks that are
            // too large or out of range are mended only in returnData. The library instead narrows
            // its month and day wheels to the selected year and month and to the start and end
            // dates.
            case 1:
                return 12;
            case 2:
                return 31;
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    /** Calendar value of column i as shown on the wheel (months 1-12). */
    private static int valueOf(Calendar c, int i) {
        int v = c.get(FIELDS[i]);
        return i == 1 ? v + 1 : v;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup parent = options.decorView;
        if (parent == null) {
            if (!(options.context instanceof Activity)) {
                throw new IllegalStateException("TimePickerView stand-in: no decor view to show in");
            }
            parent = ((Activity) options.context).findViewById(android.R.id.content);
        }
        parent.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void dismiss() {
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /** Gives the date on the wheels to the listener; hidden columns keep the values of the date from setDate. */
    public void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = options.type[i] && wheels[i] != null
                    ? firstValue(i) + wheels[i].getCurrentItem()
                    : valueOf(initial, i);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        c.set(Calendar.DAY_OF_MONTH, Math.min(values[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Date date = clamp(c).getTime();
        // The listener always gets a null view here. The library passes the view that was clicked
        // to confirm.
        options.timeSelectListener.onTimeSelect(date, null);
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    private static Calendar copyOr(Calendar c, int year, int month, int day, int hour, int minute, int second) {
        if (c != null) {
            return (Calendar) c.clone();
        }
        Calendar d = Calendar.getInstance();
        d.clear();
        d.set(year, month, day, hour, minute, second);
        return d;
    }
}
