/*
 * Keeps a centred ProgressBar and a loading flag. startLoading and stopLoading set the flag and
 * the spinner's visibility together, so isLoading matches the screen as long as nothing else
 * changes the spinner.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The loading cover of the live room: a spinner that runs between startLoading and stopLoading. */
public class LiveLoadingFrameLayout extends FrameLayout {
    private final ProgressBar progressBar;
    private boolean loading;

    public LiveLoadingFrameLayout(Context context) {
        this(context, null);
    }

    public LiveLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        // Starts hidden, so the cover shows nothing until startLoading is called.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        loading = true;
        progressBar.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        loading = false;
        progressBar.setVisibility(GONE);
    }

    public boolean isLoading() {
        return loading;
    }
}
