/*
 * Keeps the latest random-match bean and shows its content on one text line. The view starts
 * hidden, and only show and hide change that, so setPkBean alone never makes it visible.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.live.entity.LiveRandPkBean;

/** The "random PK" notice of the live room: what the random match sent; shown and hidden by the room. */
public class PkRandomView extends LinearLayout {
    private final TextView contentText;
    private LiveRandPkBean pkBean;

    public PkRandomView(Context context) {
        this(context, null);
    }

    public PkRandomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentText = new TextView(context);
        addView(contentText);
        setVisibility(GONE);
    }

    public void setPkBean(LiveRandPkBean pkBean) {
        this.pkBean = pkBean;
        // A null bean or null content shows empty text, and the bean is stored either way, so
        // getPkBean may return null.
        contentText.setText(pkBean == null || pkBean.getContent() == null ? "" : pkBean.getContent());
    }

    public LiveRandPkBean getPkBean() {
        return pkBean;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
