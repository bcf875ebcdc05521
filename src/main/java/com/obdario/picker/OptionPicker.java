/*
 * Builder collects the context, listener, host window, starting indexes and bar texts, and build
 * hands them to the picker. setPicker turns every item into its text and keeps a first column
 * plus, optionally, one inner list per first-column entry. The dialog and both NumberPicker wheels
 * are created lazily on the first show and then reused. selected1 and selected2 carry the wanted
 * indexes into each rebind and follow the wheels while they turn. Turning the first wheel resets
 * and refills the second, and confirming reads both wheels before dismissing and calling the
 * listener.
 */
package com.obdario.picker;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bottom sheet of wheels to pick an option: one column (setPicker(list)), or two linked columns
 * where the second shows the list belonging to the first column's choice (setPicker(list,
 * lists)). Items show as their text (String.valueOf). "确定" hands the chosen indexes to the
 * listener (the third is always 0 for fewer columns) and closes; "取消" just closes. Made with
 * Builder.create(context, listener, window), which shows it over that window.
 */
public class OptionPicker {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final Window window;
        private int option1;
        private int option2;
        private int option3;
        private String title = "";
        private String confirmText = "确定";
        private String cancelText = "取消";

        private Builder(Context context, OnOptionsSelectListener listener, Window window) {
            this.context = context;
            this.listener = listener;
            this.window = window;
        }

        /**
         * This is the only way to get a Builder, since its constructor is private. A null context
         * is allowed when a window is given, because createDialog then takes the window's context.
         */
        public static Builder create(Context context, OnOptionsSelectListener listener, Window window) {
            return new Builder(context, listener, window);
        }

        /** The indexes chosen when the picker opens (out-of-range values fall back to 0). */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setTitleText(String title) {
            // A null title becomes empty, so the title view never gets null text. The submit and
            // cancel setters fall back to their default labels the same way.
            this.title = title == null ? "" : title;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.confirmText = text == null ? "确定" : text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text == null ? "取消" : text;
            return this;
        }

        public OptionPicker build() {
            return new OptionPicker(this);
        }
    }

    private final Builder builder;
    /**
     * Starts empty, so binding before setPicker works: setValues shows a single blank row for an
     * empty column.
     */
    private List<String> column1 = Collections.emptyList();
    /**
     * Null means one column, and bindSecond then hides the second wheel.
     */
    private List<List<String>> column2;
    /**
     * Seeded from the Builder. Before the dialog exists these hold the wanted indexes; afterwards
     * they follow the wheels.
     */
    private int selected1;
    private int selected2;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    private OptionPicker(Builder builder) {
        this.builder = builder;
        this.selected1 = builder.option1;
        this.selected2 = builder.option2;
    }

    /** One column of options. */
    public void setPicker(List<?> options1) {
        setPicker(options1, null);
    }

    /** Two linked columns: options2.get(i) are the choices shown next to options1.get(i). */
    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        // A null list gives an empty column, so options1 may be null.
        column1 = texts(options1);
        if (options2 == null) {
            column2 = null;
        } else {
            column2 = new ArrayList<>();
            for (List<?> l : options2) {
                column2.add(texts(l));
            }
        }
        // Before the first show the wheels don't exist yet, so show binds them later.
        if (wheel1 != null) {
            bindWheels();
        }
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
        if (wheel1 != null) {
            bindWheels();
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void show() {
        // Because the dialog is reused, each show rebinds the wheels, so lists or selections set
        // since the last show take effect.
        if (dialog == null) {
            dialog = createDialog();
        }
        bindWheels();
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

    private static List<String> texts(List<?> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (Object o : items) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    private Dialog createDialog() {
        // Uses the Builder's context unless it is null and a window exists. In that case the
        // window's context is used.
        Context context = builder.context != null || builder.window == null ? builder.context : builder.window.getContext();
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The padding is 12dp in pixels, for example 36 at density 3.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(builder.title);
        final TextView confirm = new TextView(context);
        confirm.setText(builder.confirmText);
        confirm.setOnClickListener(v -> {
            // The indexes are read from the wheels rather than from selected1 and selected2. A
            // hidden second wheel, as in one-column mode, reports 0.
            int i1 = wheel1 == null ? 0 : wheel1.getValue();
            int i2 = wheel2 == null || wheel2.getVisibility() != View.VISIBLE ? 0 : wheel2.getValue();
            selected1 = i1;
            selected2 = i2;
            // The dialog is dismissed before the listener runs, so the callback sees the picker
            // already closed.
            dismiss();
            if (builder.listener != null) {
                // The third index is always 0, because only two wheels exist.
                builder.listener.onOptionsSelect(i1, i2, 0, confirm);
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new NumberPicker(context);
        // Blocks focus to the wheel's inner edit field, so values can't be typed in.
        wheel1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel2 = new NumberPicker(context);
        wheel2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A new first choice sets the second index to 0, because the second wheel now shows a
        // different inner list.
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selected1 = newVal;
            selected2 = 0;
            bindSecond();
        });
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        d.setContentView(root);
        Window w = d.getWindow();
        if (w != null) {
            // A transparent background, bottom gravity and full width make the dialog sit as a
            // sheet along the bottom edge.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private void bindWheels() {
        if (wheel1 == null) {
            return;
        }
        setValues(wheel1, column1, selected1);
        // Reads back the index the wheel accepted. For example, a start of 5 in a 3-item list
        // becomes 0 here, before the second list is picked by it.
        selected1 = wheel1.getValue();
        bindSecond();
    }

    private void bindSecond() {
        if (column2 == null) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        wheel2.setVisibility(View.VISIBLE);
        // A first index with no inner list, such as column2 being shorter than column1, gives an
        // empty second column.
        List<String> items = selected1 >= 0 && selected1 < column2.size() ? column2.get(selected1) : Collections.<String>emptyList();
        setValues(wheel2, items, selected2);
    }

    private static void setValues(NumberPicker wheel, List<String> items, int selected) {
        // A NumberPicker needs at least one value, so an empty list shows one blank row, and
        // confirming it yields index 0.
        List<String> shown = items.isEmpty() ? Collections.singletonList("") : items;
        // The displayed values must be replaced before the range shrinks, and the range set
        // before values that need a larger one.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.size() - 1);
        wheel.setDisplayedValues(shown.toArray(new String[0]));
        // Without wrapping, the wheel stops at its first and last items.
        wheel.setWrapSelectorWheel(false);
        // An out-of-range index falls back to 0; for example, 4 with 3 items selects the first
        // row.
        wheel.setValue(selected >= 0 && selected < shown.size() ? selected : 0);
    }
}
