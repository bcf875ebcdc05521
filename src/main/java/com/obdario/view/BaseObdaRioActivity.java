package com.obdario.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the newer screens: hides the soft keyboard when the user touches outside the focused input. A screen
 * marked @EventSubscriber listens on the event bus while it exists: it handles app events by overriding
 * onMessageEvent (either kind) and calling super first.
 */
public class BaseObdaRioActivity extends BaseActivity {

    private boolean eventsRegistered;

    /** When false, touches outside the focused input leave the soft keyboard open. */
    protected boolean openCheckSoftInput = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().isAnnotationPresent(EventSubscriber.class)) {
            EventBusManager.getInstance().register(this);
            eventsRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (eventsRegistered) {
            EventBusManager.getInstance().unregister(this);
            eventsRegistered = false;
        }
        super.onDestroy();
    }

    /** App events (EventMessage) while the screen exists; the base reacts to none itself. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
    }

    /** Every app event, of any MessageEvent kind, while the screen exists; the base reacts to none itself. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<Object> event) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (openCheckSoftInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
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
