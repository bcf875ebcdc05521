package com.obdario.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Base of the newer screens: hides the soft keyboard when the user touches outside the focused input.
 */
public class BaseObdaRioActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (isShouldHideKeyBord(focus, ev) && focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** True when the touch is outside the focused EditText, so the keyboard should close. */
    public boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        return !(ev.getX() > left && ev.getX() < left + v.getWidth()
                && ev.getY() > top && ev.getY() < top + v.getHeight());
    }
}
