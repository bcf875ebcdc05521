/*
 * Rotates a list of ad images through one full-size ImageView. setData copies the list and shows
 * the first entry, and when there are at least two entries it queues the scroller on a main-thread
 * Handler. The scroller advances current, shows that entry and re-posts itself. The click listener
 * reads the same current index to open that entry's URL through DeepLinkHandler, so the index and
 * the list must change together, as setData does. stopScroll and startScroll pause and resume the
 * rotation, and detaching from the window cancels the pending step.
 */
package com.obdario.find.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdario.common.action.DeepLinkHandler;
import com.obdario.nearby.entity.AdInfo;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity banner of chats and chat rooms: shows its AdInfos one after the other (every 3 s, endlessly), and
 * a tap opens the shown banner's link.
 */
public class ChatRoomBannerView extends CommonStateListenerView {
    private static final long SCROLL_INTERVAL_MS = 3000L;

    private final ImageView imageView;
    private final List<AdInfo> adInfos = new ArrayList<>();
    /**
     * Bound to the main looper so the scroller runs on the UI thread, where show() touches the
     * ImageView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            // If the list has shrunk to one entry or none since this was posted, the loop ends
            // here without re-posting; with 3 entries, current goes 0, 1, 2, 0 and so on.
            if (adInfos.size() > 1) {
                current = (current + 1) % adInfos.size();
                show(current);
                handler.postDelayed(this, SCROLL_INTERVAL_MS);
            }
        }
    };

    public ChatRoomBannerView(Context context) {
        this(context, null);
    }

    public ChatRoomBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdInfos hands out the live list, so outside changes can leave current past
                // its end; this bounds check keeps get() from throwing.
                if (!isEnabled() || current >= adInfos.size()) {
                    return;
                }
                String url = adInfos.get(current).getUrl();
                if (url != null && url.length() > 0) {
                    DeepLinkHandler.handleUrl(url, getContext());
                }
            }
        });
    }

    /** The banners to show; scrolling starts again from the first one. */
    public void setData(List<AdInfo> data) {
        // Cancelled first so that a step queued for the old list can't run against the new one
        // while it is being replaced.
        stopScroll();
        adInfos.clear();
        if (data != null) {
            adInfos.addAll(data);
        }
        current = 0;
        if (!adInfos.isEmpty()) {
            show(0);
            startScroll();
        }
    }

    /**
     * Returns the backing list itself, so changing it skips the index reset and scroll restart
     * that setData does.
     */
    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    private void show(int position) {
        AdInfo info = adInfos.get(position);
        ImageLoader2.getInstance().load(getContext(), (Object) info.getAdpic(), imageView);
        imageView.setContentDescription(info.getTitle());
    }

    public void startScroll() {
        // Removing first keeps repeated calls from queuing two loops, which would advance twice
        // per interval.
        handler.removeCallbacks(scroller);
        if (adInfos.size() > 1) {
            handler.postDelayed(scroller, SCROLL_INTERVAL_MS);
        }
    }

    public void stopScroll() {
        handler.removeCallbacks(scroller);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the pending scroller would keep re-posting and loading images after the
        // view has left the screen.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
