/*
 * Keeps one RadioButton checked among all the buttons found anywhere under this layout, at any
 * depth. Buttons are found by walking the child tree when a child is added and again when
 * inflation finishes, and each one gets this group's listener. A check made by a tap or by check()
 * goes through setCheckedId. That method walks the tree again, checks the button with the chosen
 * id, unchecks the rest, stores the id and tells the listener.
 */
package com.obdario.view.custom.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts (a plain RadioGroup only sees its
 * direct children): checking one button unchecks the others, and the listener hears the new id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * Id of the checked button, View.NO_ID until one is checked; only setCheckedId changes it.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;
    /**
     * True while uncheckAllBut changes buttons, so the change events it causes do not call
     * setCheckedId again.
     */
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Events for a button being unchecked are ignored; only the button that became checked
            // drives the group.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Checking compares ids, so each button needs its own id; buttons that share an id are
            // checked and unchecked together.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button already checked in the layout becomes the group's choice; if several are
            // checked, the last one hooked wins and the earlier ones are unchecked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            hook(getChildAt(i));
        }
    }

    /**
     * Does nothing, and tells no listener, when id is already the checked id; an id that matches
     * no button unchecks every button, and the listener still hears that id.
     */
    public void check(int id) {
        if (id == checkedId) {
            return;
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        // Example: buttons 10 and 11 sit in a nested layout and 10 is checked; tapping 11 calls
        // this with 11, the walk sets 10 to false and 11 to true, checkedId becomes 11 and the
        // listener hears 11. Without the flag, the setChecked calls below would re-enter this
        // method.
        protectFromCheckedChange = true;
        uncheckAllBut(this, id);
        protectFromCheckedChange = false;
        checkedId = id;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckAllBut(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                uncheckAllBut((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
