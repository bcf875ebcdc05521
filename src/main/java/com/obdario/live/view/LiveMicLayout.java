/*
 * Builds the mic window in code: a full-size TextureView for the video, a centred ProgressBar and
 * a close icon at the top end. They are added in that order, so the spinner and icon are drawn
 * over the video. showMic makes the window visible and sets the spinner, hideMic hides both, and
 * onFirstFrame and onPublishConnected only hide the spinner. The texture view and close icon are
 * handed out through getters, so the caller attaches the stream and the close action itself.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The small window of a viewer on the mic: the video (a TextureView), a close button and a
 * loading spinner shown until the first frame (or the publish connection) arrives.
 */
public class LiveMicLayout extends FrameLayout {
    private final TextureView micTextureView;
    private final ImageView ivMicClose;
    private final ProgressBar loading;
    private boolean isPublisher;

    public LiveMicLayout(Context context) {
        this(context, null);
    }

    public LiveMicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        micTextureView = new TextureView(context);
        addView(micTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ivMicClose = new ImageView(context);
        ivMicClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(ivMicClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The window starts GONE while its spinner is left visible, until showMic, hideMic or a
        // frame callback sets it.
        setVisibility(GONE);
    }

    /** Prepares the window; isPublisher when this device publishes the mic stream. */
    public void setup(boolean isPublisher) {
        this.isPublisher = isPublisher;
        loading.setVisibility(VISIBLE);
    }

    public boolean isPublisher() {
        return isPublisher;
    }

    public void showMic(boolean showLoading) {
        setVisibility(VISIBLE);
        loading.setVisibility(showLoading ? VISIBLE : GONE);
    }

    public void hideMic() {
        setVisibility(GONE);
        loading.setVisibility(GONE);
    }

    public void onFirstFrame() {
        loading.setVisibility(GONE);
    }

    public void onPublishConnected() {
        loading.setVisibility(GONE);
    }

    public TextureView getMicTextureView() {
        return micTextureView;
    }

    public ImageView getIvMicClose() {
        return ivMicClose;
    }
}
