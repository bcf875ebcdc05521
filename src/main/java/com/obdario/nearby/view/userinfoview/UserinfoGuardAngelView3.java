package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "guardian angel" line of a profile: shown when the user has a watch angle text. */
public class UserinfoGuardAngelView3 extends LinearLayout {
    private final TextView text;
    private String userId;
    private boolean fromCache;

    public UserinfoGuardAngelView3(Context context) {
        this(context, null);
    }

    public UserinfoGuardAngelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
    }

    /** Shows the user's guard: its honour title, else its nickname (an anonymous guard by title only). */
    public void setData(String userId, boolean fromCache, com.obdario.nearby.entity.UserBaseInfo.Watchangle watchAngle) {
        this.userId = userId;
        this.fromCache = fromCache;
        String shown = null;
        if (watchAngle != null) {
            shown = watchAngle.getWatch_honor();
            if ((shown == null || shown.length() == 0) && !"1".equals(watchAngle.getAnonymity())) {
                shown = watchAngle.getNickname();
            }
        }
        boolean has = shown != null && shown.length() > 0;
        text.setText(has ? shown : "");
        setVisibility(has ? VISIBLE : GONE);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
