package com.obdario.room.presenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The chat room input's GIF suggestions: while the user types a short text, GIFs for it are
 * searched (the answer reaches the room screen, which hands it to setGifData); they show in a row
 * above the input, and a tap sends the GIF into the room.
 */
public class ChatRoomPresenter {

    /** Texts longer than this are not searched. */
    public static final int MAX_KEYWORD_LENGTH = 8;
    private static final long SEARCH_DELAY_MS = 600;
    private static final String SEARCH_TAG = "chatroom";

    private final WeakReference<ChatRoomChatActivity> activityRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String keyword = "";
    private PopupWindow popup;

    private final Runnable search = new Runnable() {
        @Override
        public void run() {
            ChatRoomChatActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || TextUtils.isEmpty(keyword)) {
                return;
            }
            new ChatGifTask(activity, keyword, Locale.getDefault().getLanguage(), SEARCH_TAG).executeTask();
        }
    };

    public ChatRoomPresenter(ChatRoomChatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** The input text changed: search GIFs for it shortly, or drop the suggestions. */
    public void onInputChanged(String text) {
        handler.removeCallbacks(search);
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty() || trimmed.length() > MAX_KEYWORD_LENGTH) {
            keyword = "";
            dismiss();
            return;
        }
        keyword = trimmed;
        handler.postDelayed(search, SEARCH_DELAY_MS);
    }

    /** The input panel closed: no suggestions. */
    public void onInputPanelClosed() {
        handler.removeCallbacks(search);
        dismiss();
    }

    /** GIFs found; shown when they are for the text still typed. */
    public void setGifData(ChatGifBean bean) {
        if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(bean.getKeyword())
                && !bean.getKeyword().equals(StringUtils2.normalizeKeyword(keyword))) {
            return;
        }
        show(bean);
    }

    /** Sends the GIF into the room and drops the suggestions. */
    public void sendGif(String name, ChatGifBean.ChatGifDataBean gif) {
        ChatRoomChatActivity activity = activityRef.get();
        if (activity == null || gif == null) {
            return;
        }
        String url = gif.getOriginal() != null ? gif.getOriginal().getUrl()
                : gif.getThumb() != null ? gif.getThumb().getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.sendAnimatedEmoji(url, gif.getId() == null ? "" : gif.getId(), "");
        dismiss();
    }

    private void show(ChatGifBean bean) {
        final ChatRoomChatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(8, 8, 8, 8);
        scroll.addView(row);
        for (final ChatGifBean.ChatGifDataBean gif : bean.getData()) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String thumb = gif.getThumb() != null ? gif.getThumb().getUrl()
                    : gif.getOriginal() != null ? gif.getOriginal().getUrl() : null;
            if (!TextUtils.isEmpty(thumb)) {
                ImageLoader.getInstance().displayImage(thumb, image);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGif(gif.getName() == null ? "" : gif.getName(), gif);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
            params.rightMargin = 8;
            row.addView(image, params);
        }
        popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        View anchor = activity.getWindow().getDecorView();
        int keyboardAndInput = activity.getResources().getDisplayMetrics().heightPixels / 3;
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, keyboardAndInput);
    }

    private void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
