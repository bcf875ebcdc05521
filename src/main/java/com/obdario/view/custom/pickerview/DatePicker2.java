/*
 * Builds a date dialog from three NumberPicker wheels, laid out in code and docked full width at
 * the bottom of the screen. Builder collects the opening day, the optional bounds and the title,
 * and build wraps them. The dialog itself is made on the first show and then reused, while every
 * show resets the wheels to the builder's day or to today. Any wheel change rebuilds all three
 * wheel ranges through setWheels, so the month and day limits follow the year and month shown and
 * the shown day stays inside the bounds.
 */
package com.obdario.view.custom.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom sheet with year, month and day wheels, kept inside an optional range. "确定" hands the
 * chosen day (at midnight) to the listener and closes; "取消" just closes. Made with
 * Builder.create(context, listener, window); setDate picks the day shown first (today by default).
 */
public class DatePicker2 {

    /** Hears the picked date. */
    public interface OnDateSelectListener {
        void onDateSelect(Date date, View view);
    }

    /** Hears the picked date (same as OnDateSelectListener, under the name some screens use). */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }

    public static class Builder {
        private final Context context;
        private final Window window;
        private final OnDateSelectListener dateListener;
        /**
         * At most one of the two listeners is set, by whichever create overload was used. The
         * confirm click calls whichever is non-null.
         */
        private final OnTimeSelectListener timeListener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private String title = "";

        private Builder(Context context, Window window, OnDateSelectListener dateListener, OnTimeSelectListener timeListener) {
            this.context = context;
            this.window = window;
            this.dateListener = dateListener;
            this.timeListener = timeListener;
        }

        public static Builder create(Context context, OnDateSelectListener listener, Window window) {
            return new Builder(context, window, listener, null);
        }

        public static Builder create(Context context, OnTimeSelectListener listener, Window window) {
            return new Builder(context, window, null, listener);
        }

        /** The day shown when the picker opens. */
        public Builder setDate(Calendar date) {
            // The clone means later changes to the caller's Calendar don't move the opening day.
            this.date = date == null ? null : (Calendar) date.clone();
            return this;
        }

        /** The first and last day that can be picked (either may be null for no bound). */
        public Builder setRange(Calendar start, Calendar end) {
            this.start = start == null ? null : (Calendar) start.clone();
            this.end = end == null ? null : (Calendar) end.clone();
            return this;
        }

        public Builder setRangeDate(Calendar start, Calendar end) {
            return setRange(start, end);
        }

        public Builder setTitleText(String title) {
            this.title = title == null ? "" : title;
            return this;
        }

        public DatePicker2 build() {
            return new DatePicker2(this);
        }
    }

    private final Builder builder;
    private Dialog dialog;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    private DatePicker2(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        // With no setDate, the picker opens on today. This runs on every show, so wheels that were
        // moved and then cancelled are reset.
        Calendar initial = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        setWheels(initial);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The day the wheels show now. */
    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        // clear zeroes the time fields, so the Date is midnight of the chosen day in the default
        // time zone. The month wheel is 1-based, while Calendar months are 0-based.
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        return c.getTime();
    }

    private Dialog createDialog() {
        // Prefers the given context. The window's context is used only when the context is null
        // and a window was passed.
        Context context = builder.context != null || builder.window == null ? builder.context : builder.window.getContext();
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(builder.title);
        final TextView confirm = new TextView(context);
        confirm.setText("确定");
        // Reads the wheels before dismissing, then notifies the listener. The view passed on is
        // the confirm text.
        confirm.setOnClickListener(v -> {
            Date picked = getSelectedDate();
            dismiss();
            if (builder.dateListener != null) {
                builder.dateListener.onDateSelect(picked, confirm);
            }
            if (builder.timeListener != null) {
                builder.timeListener.onTimeSelect(picked, confirm);
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = newWheel(context);
        monthWheel = newWheel(context);
        dayWheel = newWheel(context);
        // One listener serves all three wheels, so any move recomputes the day and re-applies
        // every range. For example, turning the month from January to February with day 31 shows
        // 28 or 29.
        NumberPicker.OnValueChangeListener relimit = (picker, oldVal, newVal) -> setWheels(current());
        yearWheel.setOnValueChangedListener(relimit);
        monthWheel.setOnValueChangedListener(relimit);
        dayWheel.setOnValueChangedListener(relimit);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        d.setContentView(root);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private static NumberPicker newWheel(Context context) {
        NumberPicker p = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's child views, including its text field, from
        // taking focus. Without wrapping, scrolling stops at min and max.
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        return p;
    }

    /** The wheels' day; the day of month is cut to the month's length. */
    private Calendar current() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, yearWheel.getValue());
        c.set(Calendar.MONTH, monthWheel.getValue() - 1);
        // The month length has to be read before the day is set. Otherwise a day of 31 in a 30-day
        // month would roll over into the next month.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getValue(), max));
        return c;
    }

    /** Shows the day, moved into the range, with each wheel limited to what the range allows. */
    private void setWheels(Calendar day) {
        Calendar c = (Calendar) day.clone();
        // Clamps the day into the bounds first, so every wheel value below comes from a day in
        // range. For example, a start of 2020-03-10 and a day of 2019-12-01 shows 2020-03-10.
        if (builder.start != null && c.before(builder.start)) {
            c = (Calendar) builder.start.clone();
        }
        if (builder.end != null && c.after(builder.end)) {
            c = (Calendar) builder.end.clone();
        }
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);

        // Without a start, the year wheel reaches back to 1900, or further if the day is earlier.
        // Without an end, it reaches this year, or the day's year if that is later.
        int minYear = builder.start != null ? builder.start.get(Calendar.YEAR) : Math.min(1900, y);
        int maxYear = builder.end != null ? builder.end.get(Calendar.YEAR) : Math.max(Calendar.getInstance().get(Calendar.YEAR), y);
        setRange(yearWheel, minYear, maxYear, y);

        // Month limits apply only in a bound's own year. With a start of 2020-03-10, the year 2020
        // allows months 3 to 12, and 2021 allows all 12.
        int minMonth = builder.start != null && y == minYear ? builder.start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = builder.end != null && y == maxYear ? builder.end.get(Calendar.MONTH) + 1 : 12;
        setRange(monthWheel, minMonth, maxMonth, m);

        // Day limits apply only in the bound's own year and month. Otherwise the day runs from 1
        // to the month's length, e.g. 1 to 29 in February 2024.
        int minDay = builder.start != null && y == minYear && m == minMonth ? builder.start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = builder.end != null && y == maxYear && m == maxMonth
                ? builder.end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayWheel, minDay, maxDay, d);
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        // If max is below min, the wheel gets just the one value min. The value is then clamped
        // into the range.
        if (max < min) {
            max = min;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }
}
