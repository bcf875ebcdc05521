package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

/** A tips line of the chat (item_chat_text_tips): its text and its time. */
public class TipsViewHolder {
    public final View rootView;
    public TextView contentView;
    public TextView timeView;

    public TipsViewHolder(View view) {
        rootView = view;
        contentView = (TextView) view.findViewById(R.id.tips_content_text);
        timeView = (TextView) view.findViewById(R.id.tips_time_text);
    }
}
