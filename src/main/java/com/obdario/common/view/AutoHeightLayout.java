package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * The root of a chat screen with a panel under the input (emoji, gifts, tools) that takes the keyboard's place.
 * It notices the soft keyboard by its own height shrinking and growing, remembers the keyboard's height (so
 * panels open as high as the keyboard was) and tells the resize listener. The panel ("auto view") is shown at a
 * height, hidden, or collapsed together with the keyboard.
 */
public class AutoHeightLayout extends RelativeLayout {

    public static final String KEY_KEYBOARD_HEIGHT = "common_key_keyboard_height";

    /** Told when the keyboard opens and closes (with its height). */
    public static class OnResizeListener {
        public void onKeyboardShown(int keyboardHeight) {
            onKeyboardChanged(keyboardHeight);
        }

        public void onKeyboardHidden(int lastKeyboardHeight) {
            onKeyboardClosed(lastKeyboardHeight);
        }

        public void onKeyboardChanged(int keyboardHeight) {
        }

        public void onKeyboardClosed(int keyboardHeight) {
        }
    }

    /** The same events under the names the chat screen uses. */
    public static class ResizeListener extends OnResizeListener {
    }

    /** The keyboard height as last seen on this device. */
    public static final class KeyboardHelper {
        private KeyboardHelper() {
        }

        public static int getKeyboardHeight(Context context) {
            int def = context == null ? 0
                    : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280,
                    context.getResources().getDisplayMetrics());
            return PreferenceHelper.getInstance().getInt(KEY_KEYBOARD_HEIGHT, def);
        }

        static void save(int height) {
            if (height > 0) {
                PreferenceHelper.getInstance().putInt(KEY_KEYBOARD_HEIGHT, height);
            }
        }
    }

    private View autoView;
    private OnResizeListener resizeListener;
    private int softHeight;
    private boolean keyboardShown;
    private int maxHeight;

    public AutoHeightLayout(Context context) {
        super(context);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ------------------------------------------------------------------ the panel

    /** The panel under the input. */
    public void setAutoHeightLayoutView(View view) {
        this.autoView = view;
    }

    public void setOnResizeListener2(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    /** Opens the panel at the height, or closes it with 0 (as the room opens and closes its panels). */
    public void setAutoViewHeight(int height) {
        setPanelHeight(height);
        if (autoView != null && height >= 0) {
            autoView.setVisibility(height > 0 ? VISIBLE : GONE);
        }
    }

    /** Opens the panel at the height (as the chat opens its function and emoji panels); collapse closes it. */
    public void setPanelHeight(int height) {
        if (autoView == null || height < 0) {
            return;
        }
        ViewGroup.LayoutParams lp = autoView.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            autoView.setLayoutParams(lp);
        }
        if (height > 0) {
            autoView.setVisibility(VISIBLE);
        }
    }

    /** Shows the panel at the height (the keyboard's when 0 or less). */
    public void showAutoView(int height) {
        if (autoView == null) {
            return;
        }
        setAutoViewHeight(height > 0 ? height : KeyboardHelper.getKeyboardHeight(getContext()));
        autoView.setVisibility(VISIBLE);
    }

    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(GONE);
        }
    }

    public boolean isAutoViewShown() {
        return autoView != null && autoView.getVisibility() == VISIBLE;
    }

    public boolean isPanelShown() {
        return isAutoViewShown();
    }

    /** Closes the panel and the keyboard. */
    public void collapse() {
        hideAutoView();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (keyboardShown) {
            onKeyboardHide(softHeight);
        }
    }

    // ------------------------------------------------------------------ the keyboard

    public int getmSoftHeight() {
        return softHeight;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public boolean isSoftInputShown() {
        return keyboardShown;
    }

    /** The keyboard opened with the height (told by the screen or noticed here). */
    public void onKeyboardShow(int height) {
        if (height > 0) {
            softHeight = height;
            KeyboardHelper.save(height);
        }
        keyboardShown = true;
        if (resizeListener != null) {
            resizeListener.onKeyboardShown(softHeight);
        }
    }

    public void onKeyboardHide(int height) {
        keyboardShown = false;
        if (resizeListener != null) {
            resizeListener.onKeyboardHidden(height > 0 ? height : softHeight);
        }
    }

    public void onSoftKeyboardShown(int height) {
        onKeyboardShow(height);
    }

    public void onSoftKeyboardHidden(int height) {
        onKeyboardHide(height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight || w != oldw) {
            maxHeight = h;
        }
        if (oldh == 0 || w != oldw) {
            return;
        }
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());
        int diff = maxHeight - h;
        if (diff > threshold && !keyboardShown) {
            final int kh = diff;
            post(() -> onKeyboardShow(kh));
        } else if (diff <= threshold && keyboardShown) {
            post(() -> onKeyboardHide(softHeight));
        }
    }

    /** The screen's activity, when it is one. */
    protected Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }
}
