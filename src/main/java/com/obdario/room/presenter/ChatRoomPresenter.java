package com.obdario.room.presenter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.asynctask.ChatGifTask;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.model.binder.ChatGifBinder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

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
        keyword = "";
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
        // the GIF cards (ChatGifBinder): a tap reports the card's GIF, which the room sends as a picked expression
        RecyclerView row = new RecyclerView(activity);
        row.setBackgroundColor(Color.WHITE);
        row.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        MultiTypeAdapter adapter = new MultiTypeAdapter(bean.getData());
        ChatGifBinder binder = new ChatGifBinder();
        binder.setListener(activity::onExpressionSelected);
        adapter.register(ChatGifBean.ChatGifDataBean.class, binder);
        row.setAdapter(adapter);
        popup = new PopupWindow(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
