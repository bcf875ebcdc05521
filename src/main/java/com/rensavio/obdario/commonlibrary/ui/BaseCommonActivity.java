package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.ErrorMessages;
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the modules' activities. onCreate sets the layout initContentView names (if any), then
 * runs initViews and initDatas. While created the activity is on the EventBus, and app events
 * reach onMessageEvent on the main thread (MessageEvents and EventData; plain EventMessages go to
 * EventMessage subscribers). A screen that Android restores into a fresh process
 * (the app was killed) restarts the app from its launcher unless needCheckAppStatus is cleared.
 */
public class BaseCommonActivity extends AppCompatActivity {

    /** Path of the app's launcher screen. */
    public static final String LAUNCHER_PATH = "/app/AppStartPager";

    /**
     * Log tag of the module screens. Static: Kotlin subclasses would otherwise resolve TAG to
     * Activity's private static one.
     */
    protected static final String TAG = "BaseCommonActivity";

    protected boolean needCheckAppStatus = true;

    /** The root of the screen's layout, found by initRootView once the content is set. */
    protected View mRootView;

    /**
     * When true, a touch outside the focused text field hides the soft keyboard (and the field
     * loses focus).
     */
    protected boolean openCheckSoftInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needCheckAppStatus && savedInstanceState != null
                && AppStatusManager.getInstance().getStatus() == AppStatusManager.STATUS_FORCE_KILLED) {
            ARouter.getInstance().build(LAUNCHER_PATH).navigation(this);
            finish();
            return;
        }
        int layout = initContentView();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews();
        initDatas();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** The layout of the screen, or 0 when the subclass sets its own content. */
    protected int initContentView() {
        return 0;
    }

    /** Finds and sets up the views, after the layout is set. */
    protected void initViews() {
    }

    /** Loads the screen's data, after initViews. */
    protected void initDatas() {
    }

    /** An app event; subclasses override to react. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<Object> event) {
    }

    /** Finds the root view of the layout set with setContentView. */
    protected void initRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        mRootView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    public void setRootViewFitsSystemWindows(boolean fit) {
        if (mRootView == null) {
            initRootView();
        }
        if (mRootView != null) {
            mRootView.setFitsSystemWindows(fit);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (openCheckSoftInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getEditextView();
            if (focused instanceof EditText && focused.isFocused() && !isInside(focused, ev)) {
                hideInputMethod(this, focused);
                focused.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isInside(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Tells the user what went wrong with a request (a toast with the code's message). */
    public void handleErrorAction(ErrorItem errorItem) {
        if (errorItem == null) {
            return;
        }
        ToastUtil.showToast(ErrorMessages.resolveErrorMessage(this,
                String.valueOf(errorItem.getCode()), errorItem.getMessage(), true));
    }

    /**
     * The text field whose soft keyboard a touch outside it closes (with openCheckSoftInput): the
     * focused one, unless a screen names its input field.
     */
    public EditText getEditextView() {
        View focused = getCurrentFocus();
        return focused instanceof EditText ? (EditText) focused : null;
    }
}
