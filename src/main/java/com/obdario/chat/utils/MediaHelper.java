package com.obdario.chat.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.model.bean.ChatGifBean;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * The gif suggestions of the one-to-one chat: the gifs the search found for the typed keyword show
 * in a strip above the input; a tap sends the gif as a picture message (its address as the body,
 * its name in the message's extra).
 */
public class MediaHelper {
    private static final int PICTURE_COMM_TYPE = 1;
    private static final int IMAGE_TYPE_PICTURE = 1;

    private final NewChatActivity activity;
    private HorizontalScrollView view;
    private LinearLayout strip;

    public MediaHelper(NewChatActivity activity) {
        this.activity = activity;
    }

    /** The strip, once it was shown. */
    public View getView() {
        return view;
    }

    private void ensureView() {
        if (view != null) return;
        view = new HorizontalScrollView(activity);
        strip = new LinearLayout(activity);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        view.addView(strip);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            int height = dp(72);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                    Gravity.BOTTOM);
            lp.bottomMargin = dp(56);
            content.addView(view, lp);
        }
        view.setVisibility(View.GONE);
    }

    private int dp(float v) {
        return (int) (v * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the search's gifs; none hides the strip. */
    public void showGifList(ChatGifBean bean) {
        if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
            stop();
            return;
        }
        ensureView();
        strip.removeAllViews();
        int size = dp(64);
        for (final ChatGifBean.ChatGifDataBean gif : bean.getData()) {
            if (gif == null || gif.getThumb() == null || TextUtils.isEmpty(gif.getThumb().getUrl())) continue;
            ImageView iv = new ImageView(activity);
            ImageLoader2.getInstance().loadImage(activity, (Object) gif.getThumb().getUrl(), iv, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(4);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGif(gif.getName() == null ? "" : gif.getName(), gif);
                }
            });
            strip.addView(iv, lp);
        }
        view.setVisibility(strip.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Sends the gif (its full image, else its small one) and hides the strip. */
    public void sendGif(String name, ChatGifBean.ChatGifDataBean gif) {
        if (gif == null) return;
        String url = gif.getOriginal() != null && !TextUtils.isEmpty(gif.getOriginal().getUrl()) ? gif.getOriginal().getUrl()
                : gif.getThumb() != null ? gif.getThumb().getUrl() : null;
        if (TextUtils.isEmpty(url)) return;
        MessageExt ext = new MessageExt();
        ext.setImage_type(IMAGE_TYPE_PICTURE);
        ext.setImage_url(url);
        ext.setWebp(url);
        ext.setWebp_name(name);
        ext.setImage_id(gif.getId());
        activity.sendMessage(url, PICTURE_COMM_TYPE, "", 0L, null, ext);
        stop();
    }

    /** Hides the strip. */
    public void stop() {
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Takes the strip off the screen (the chat closes). */
    public void release() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        strip = null;
    }
}
