/*
 * A centered column of spinner, message and reload text sits inside a frame that covers the list.
 * One int state decides which of the three are shown and whether the frame itself is visible.
 * showState, showLoading and hideLoading all store the state and rerun apply, which sets every
 * visibility again so nothing carries over from an earlier state. The reload view is only exposed
 * here; the screen attaches its own click handler to it.
 */
package com.rensavio.obdario.commonlibrary.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while its data loads: state 0 loading (a spinner), 1 loaded (the cover hides),
 * 2 nothing to show, 3 network error with a "reload" action the screen listens to.
 */
public class LoadingDataView extends FrameLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private final ProgressBar progress;
    private final TextView messageView;
    private final TextView reloadAction;
    /**
     * Starting as STATE_DONE means the constructor's apply call hides the whole view until a
     * screen shows a state.
     */
    private int state = STATE_DONE;

    public LoadingDataView(Context context) {
        this(context, null);
    }

    public LoadingDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        box.addView(progress);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xFF999999);
        messageView.setGravity(Gravity.CENTER);
        box.addView(messageView);
        reloadAction = new TextView(context);
        reloadAction.setText("重新加载");
        reloadAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        reloadAction.setTextColor(0xFFFF5A7E);
        reloadAction.setGravity(Gravity.CENTER);
        // Ten dp on every side of the reload text; at density 3.0 that is 30 px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        reloadAction.setPadding(pad, pad, pad, pad);
        box.addView(reloadAction);
        // The column wraps its content and is centered within whatever area the frame covers.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies the initial state once all three child views exist, since apply touches each of
        // them.
        apply();
    }

    /** The view a tap on which should load the data again (shown in the error state). */
    public View getReloadAction() {
        return reloadAction;
    }

    public int getState() {
        return state;
    }

    /**
     * Accepts any int. A value outside 0 to 3 goes through apply's default branch: spinner,
     * message and reload all hidden, yet the frame visible.
     */
    public void showState(int state) {
        this.state = state;
        apply();
    }

    /**
     * apply would make the view visible for STATE_LOADING anyway, so this line repeats that
     * effect.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        showState(STATE_LOADING);
    }

    public void hideLoading() {
        showState(STATE_DONE);
    }

    /**
     * Visibility by state: 0 shows only the spinner, 2 the empty message, 3 the error message plus
     * reload, and 1 hides the frame entirely.
     */
    private void apply() {
        progress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        reloadAction.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        switch (state) {
            case STATE_EMPTY:
                messageView.setText("暂无数据");
                messageView.setVisibility(VISIBLE);
                break;
            case STATE_ERROR:
                messageView.setText("网络异常，请检查网络");
                messageView.setVisibility(VISIBLE);
                break;
            default:
                messageView.setVisibility(GONE);
                break;
        }
        // Only STATE_DONE hides the frame, so every other state keeps the list beneath it covered.
        if (state == STATE_DONE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
