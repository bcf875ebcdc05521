package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "video chat" invitation bubble of a one-to-one chat. It alternates its images (a drawable id or an image
 * url each: the video icon and the partner's avatar) every two seconds. A tap on it (id rel_video_talk_root) or on
 * its close button (id iv_close) goes to the VideoTalkListener with the tapped view.
 */
public class VideoTalkView extends CommonStateListenerView {
    private static final long SWITCH_INTERVAL_MS = 2000L;

    /** Told of taps on the bubble (rel_video_talk_root) and on its close button (iv_close). */
    public interface VideoTalkListener {
        void onVideoTalkClick(View view);
    }

    private final FrameLayout root;
    private final ImageView imageView;
    private final ImageView closeView;
    private final List<Object> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private VideoTalkListener listener;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                index = (index + 1) % images.size();
                showImage(images.get(index));
                handler.postDelayed(this, SWITCH_INTERVAL_MS);
            }
        }
    };

    public VideoTalkView(Context context) {
        this(context, null);
    }

    public VideoTalkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        root = new FrameLayout(context);
        root.setId(com.obdario.R.id.rel_video_talk_root);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new ImageView(context);
        closeView.setId(com.obdario.R.id.iv_close);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(closeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoTalkClick(v);
                }
            }
        };
        root.setOnClickListener(click);
        closeView.setOnClickListener(click);
    }

    public void setOnVideoTalkClickListener(VideoTalkListener listener) {
        this.listener = listener;
    }

    /** The images to alternate: Integer drawable ids or image urls (an empty url shows nothing). */
    public void setImageData(List<Object> data) {
        handler.removeCallbacks(switcher);
        images.clear();
        if (data != null) {
            images.addAll(data);
        }
        index = 0;
        if (!images.isEmpty()) {
            showImage(images.get(0));
            if (images.size() > 1) {
                handler.postDelayed(switcher, SWITCH_INTERVAL_MS);
            }
        }
    }

    private void showImage(Object source) {
        if (source instanceof Integer) {
            imageView.setImageResource((Integer) source);
        } else if (source instanceof String && ((String) source).length() > 0) {
            ImageLoader2.getInstance().load(getContext(), source, imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /** Stops the image switching (the activity is going away). */
    public void release() {
        handler.removeCallbacks(switcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
