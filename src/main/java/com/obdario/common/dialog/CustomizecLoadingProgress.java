/*
 * A waiting dialog built entirely in code: a vertical dark panel holds a spinner and a message
 * line that stays hidden until it is given text, on a transparent, lightly dimmed window. Every
 * setup alias and every show or message method goes through init, which builds the view only once
 * because of the built flag, so a caller may show the dialog without setting it up first. The show
 * variants first set the message and whether the dialog can be cancelled, then call showSafely.
 * showSafely skips the call when the dialog is already showing and swallows a RuntimeException
 * thrown by show.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's waiting dialog: a spinner with an optional message on a dark rounded panel. Set it up once
 * (init/prepare/...), then show it with or without a message; dismiss when the work is done.
 */
public class CustomizecLoadingProgress extends Dialog {

    private TextView messageView;
    /**
     * Set at the start of init, so any later call returns at once and the panel is built at most
     * once per instance.
     */
    private boolean built;

    public CustomizecLoadingProgress(Context context) {
        super(context);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getContext().getResources().getDisplayMetrics());
    }

    /** Builds the dialog's view; the show methods call it when no one has. */
    public void init() {
        if (built) {
            return;
        }
        built = true;
        // This must run before setContentView, or Android throws. It is guaranteed here because
        // init sets the content only once and always runs before show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(dp(20), dp(20), dp(20), dp(20));
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC is 204 out of 255, so the panel is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        panel.setMinimumWidth(dp(100));
        panel.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(10), 0, 0);
        // Hidden at first, so a dialog shown without a message holds only the spinner.
        messageView.setVisibility(TextView.GONE);
        panel.addView(messageView);
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the rounded panel visible, and a dim
            // of 0.2 darkens the screen behind it only a little.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
        // Taps outside the panel don't close it. The back key still cancels it unless
        // setCancelable(false) is called, as showProgress(message, false) does.
        setCanceledOnTouchOutside(false);
    }

    public void initView() {
        init();
    }

    public void initDialog() {
        init();
    }

    public void setup() {
        init();
    }

    public void setupView() {
        init();
    }

    public void prepare() {
        init();
    }

    /** The message under the spinner; none when empty. */
    public void setMessage(CharSequence message) {
        init();
        // Null or "" hides the line, for example setMessage("") gives GONE. Any non-empty text,
        // such as "Loading", makes it VISIBLE.
        boolean has = message != null && message.length() > 0;
        messageView.setText(has ? message : "");
        messageView.setVisibility(has ? TextView.VISIBLE : TextView.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With FEATURE_NO_TITLE there is no title bar, so a title is shown as the message under
        // the spinner.
        setMessage(title);
    }

    private void showSafely() {
        init();
        // The isShowing check keeps a second show call off a visible dialog. show can throw a
        // RuntimeException such as WindowManager.BadTokenException when its window token is no
        // longer valid.
        if (!isShowing()) {
            try {
                show();
            } catch (RuntimeException ignored) {
                // the screen went away
            }
        }
    }

    public void showProgress() {
        showSafely();
    }

    public void showProgress(String message, boolean cancelable) {
        setMessage(message);
        // The flag is never reset, so it also holds for later calls to the show methods that take
        // no message.
        setCancelable(cancelable);
        showSafely();
    }

    public void showLoading() {
        showSafely();
    }

    public void showLoading(String message) {
        setMessage(message);
        showSafely();
    }

    public void showWithMessage(String message, boolean cancelable) {
        showProgress(message, cancelable);
    }

    public void showDialog() {
        showSafely();
    }

    public void display() {
        showSafely();
    }
}
