package com.obdario.chat.adapter.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.adapter.holder.ItemViewHolder;
import com.obdario.chat.adapter.holder.MessageHolderHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatEventListener;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

/**
 * The content of a chat row for one kind of message: a picture (when the kind has one) over a text,
 * put into the row's content area. Each kind says what picture and text its message shows. A tap on
 * the content is reported to the chat screen as chat event {@link #EVENT_CONTENT_CLICK} with the
 * message, its position and the view.
 */
public abstract class ContentMessageHolder extends MessageHolderHelper<ContentMessageHolder.Holder> {
    /** The chat event of a tap on a message's content (the chat screens' item click, with "item" and "linearlayout"). */
    public static final int EVENT_CONTENT_CLICK = 1;

    /** The row's views plus the content's picture and text. */
    public static class Holder extends ItemViewHolder {
        public final LinearLayout content;
        public final ImageView image;
        public final TextView text;

        public Holder(View view, boolean isRight) {
            super(view, isRight);
            content = new LinearLayout(view.getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            image = new ImageView(view.getContext());
            int size = (int) (120 * view.getResources().getDisplayMetrics().density);
            content.addView(image, new LinearLayout.LayoutParams(size, size));
            text = new TextView(view.getContext());
            content.addView(text);
            ViewGroup parent = contentLayout != null ? contentLayout : (view instanceof ViewGroup ? (ViewGroup) view : null);
            if (parent != null) {
                parent.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** The chat adapter's listener of a tap on a text (left_iv_text / right_iv_text: a double tap enlarges it), or null. */
    private View.OnClickListener textClickListener;

    protected ContentMessageHolder() {
    }

    public void setTextClickListener(View.OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    protected ContentMessageHolder(ChatEventListener callback) {
        super(callback);
    }

    /** The text the message shows. */
    protected abstract CharSequence textOf(ChatMessage message);

    /** The picture the message shows (an address or a local file), null for none. */
    protected String imageOf(ChatMessage message) {
        return null;
    }

    @Override
    public Holder createHolder(View view, boolean isRight) {
        return new Holder(view, isRight);
    }

    @Override
    public void bindHolder(final Holder holder, final ChatMessage item, final int position) {
        String image = item == null ? null : imageOf(item);
        if (TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(holder.image.getContext(), (Object) image, holder.image, 0);
        }
        CharSequence text = item == null ? null : textOf(item);
        holder.text.setText(text == null ? "" : text);
        holder.text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick(holder, item, position, v);
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // a long press opens the one-to-one chat's menu of the message (copy, forward, delete, recall...)
                if (item != null && v.getContext() instanceof com.obdario.chat.activity.NewChatActivity) {
                    ((com.obdario.chat.activity.NewChatActivity) v.getContext()).showMessageMenu(item);
                    return true;
                }
                return false;
            }
        });
        if (textClickListener != null) {
            // the text as the adapter's listener reads it: its side's id, the message as its tag
            holder.text.setId(holder.isRight ? R.id.right_iv_text : R.id.left_iv_text);
            holder.text.setTag(item);
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textClickListener.onClick(v);
                    onContentClick(holder, item, position, v);
                }
            });
            holder.text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return holder.content.performLongClick();
                }
            });
        }
    }

    /** A tap on the content: the chat screen is told (EVENT_CONTENT_CLICK). */
    protected void onContentClick(Holder holder, ChatMessage message, int position, View view) {
        if (callback == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("item", message);
        map.put("linearlayout", holder.content);
        map.put("position", position);
        map.put("view", view);
        callback.onChatEvent(EVENT_CONTENT_CLICK, map);
    }

    protected static String body(ChatMessage m) {
        return m.getBody() == null ? "" : m.getBody();
    }

    /** The body when it is an address, else the local file. */
    protected static String mediaOf(ChatMessage m) {
        String b = body(m);
        if (b.startsWith("http://") || b.startsWith("https://")) return b;
        return !TextUtils.isEmpty(m.getLocalFileName()) ? m.getLocalFileName() : (b.isEmpty() ? null : b);
    }
}
