/*
 * A centred white text button on a match card that passes its user id to a chat event callback
 * when tapped. The id and the callback are set after construction and read at tap time, so a
 * reused view reports its latest id.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obdario.core.callback.ChatEventCallback;

/**
 * The "打招呼" (accost) button of a match card: a tap hands the card's user id to the callback's
 * onClick(String), which sends the accost.
 */
public class HomeAccostView extends TextView {
    private String userId;
    private ChatEventCallback callBack;

    public HomeAccostView(Context context) {
        this(context, null);
    }

    public HomeAccostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Text given in layout attributes is kept; the default label applies only when none was
        // set.
        if (getText() == null || getText().length() == 0) {
            setText("打招呼");
        }
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            // Taps are ignored until a callback and a non-empty user id are both present.
            if (callBack != null && userId != null && !userId.isEmpty()) {
                callBack.onClick(userId);
            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCallBack(ChatEventCallback callBack) {
        this.callBack = callBack;
    }
}
