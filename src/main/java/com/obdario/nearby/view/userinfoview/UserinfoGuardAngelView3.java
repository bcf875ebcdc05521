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

    public void setData(String userId, boolean fromCache, String watchAngle) {
        this.userId = userId;
        this.fromCache = fromCache;
        boolean has = watchAngle != null && watchAngle.length() > 0;
        text.setText(has ? watchAngle : "");
        setVisibility(has ? VISIBLE : GONE);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
