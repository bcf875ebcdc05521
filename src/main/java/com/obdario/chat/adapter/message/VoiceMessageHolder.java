package com.obdario.chat.adapter.message;

import android.text.TextUtils;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.SoundTranslateView;
import com.obdario.common.interfaces.ChatEventListener;

/** A voice message: its length in seconds, and under it the voice's text once it is asked for (SoundTranslateView). */
public class VoiceMessageHolder extends ContentMessageHolder {
    /** The chat adapter whose voice listener plays a tapped voice (as its VoiceMessageClickListener), or null. */
    private com.obdario.chat.adapter.ChatMessageAdapter adapter;

    public VoiceMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    public void setAdapter(com.obdario.chat.adapter.ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    /** As the adapter's VoiceMessageClickListener: a voice on the device goes to the adapter's voice listener, which plays it; then the message tap. */
    @Override
    protected void onContentClick(Holder holder, ChatMessage message, int position, android.view.View view) {
        if (adapter != null && adapter.listener != null && message != null && !TextUtils.isEmpty(message.getLocalFileName())) {
            adapter.listener.onVoiceClick(message, position, adapter);
        }
        super.onContentClick(holder, message, position, view);
    }

    @Override
    protected CharSequence textOf(ChatMessage m) {
        long s = m.getFileLength() / 1000; // the clip's length in ms, shown in whole seconds (at least 1)
        return "[语音] " + Math.max(1, s) + "\"";
    }

    @Override
    public void bindHolder(Holder holder, ChatMessage item, int position) {
        super.bindHolder(holder, item, position);
        // as the adapter's bindSoundTranslate: loading while it is turned into text, then the text; none otherwise
        SoundTranslateView translation = null;
        for (int i = 0; i < holder.content.getChildCount(); i++) {
            if (holder.content.getChildAt(i) instanceof SoundTranslateView) {
                translation = (SoundTranslateView) holder.content.getChildAt(i);
            }
        }
        if (item == null || (!item.isTranslate() && TextUtils.isEmpty(item.getSoundTranslateContent()))) {
            if (translation != null) {
                holder.content.removeView(translation);
            }
            return;
        }
        if (translation == null) {
            translation = new SoundTranslateView(holder.content.getContext());
            holder.content.addView(translation);
        }
        if (item.isTranslate()) {
            translation.showVoiceState(true, false);
            translation.setOnLongClickListener(null);
        } else {
            translation.showTranslation(item.getSoundTranslateContent(), true, false);
            // as the adapter's bubbleLongClickListener: a long press on the text opens its own menu (chat event 33)
            translation.setOnLongClickListener(v -> {
                java.util.Map<String, Object> map = new java.util.HashMap<>();
                map.put("item", item);
                if (callback != null) {
                    callback.onChatEvent(33, map);
                }
                return true;
            });
        }
    }
}
