package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The two videos of a PK side by side: the room's anchor and the opposing (vice) anchor. Which side
 * the room's anchor takes is given to setup / showPk (left when true); a spinner covers the
 * opponent until the first frame arrives.
 */
public class LivePkLayout extends LinearLayout {
    private FrameLayout pkAnchorViewContain;
    private TextureView pkAnchorView;
    private FrameLayout viceContain;
    private TextureView pkViceAnchorView;
    private ProgressBar loading;
    private boolean anchorLeft = true;

    public LivePkLayout(Context context) {
        this(context, null);
    }

    public LivePkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initPkViews();
        setVisibility(GONE);
    }

    /** (Re)creates the two video views, the room's anchor on the left. */
    public void initPkViews() {
        removeAllViews();
        Context context = getContext();
        pkAnchorViewContain = new FrameLayout(context);
        pkAnchorView = new TextureView(context);
        pkAnchorViewContain.addView(pkAnchorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viceContain = new FrameLayout(context);
        pkViceAnchorView = new TextureView(context);
        viceContain.addView(pkViceAnchorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        viceContain.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        arrange();
    }

    private void arrange() {
        removeAllViews();
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        if (anchorLeft) {
            addView(pkAnchorViewContain, lp);
            addView(viceContain, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        } else {
            addView(viceContain, lp);
            addView(pkAnchorViewContain, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Prepares the layout: the room's anchor on the left when anchorLeft; showLoading covers the opponent. */
    public void setup(boolean anchorLeft, boolean showLoading) {
        this.anchorLeft = anchorLeft;
        arrange();
        loading.setVisibility(showLoading ? VISIBLE : GONE);
    }

    public void showPk(boolean anchorLeft, boolean showLoading) {
        setup(anchorLeft, showLoading);
        setVisibility(VISIBLE);
    }

    public void hidePk() {
        setVisibility(GONE);
        loading.setVisibility(GONE);
    }

    public void onFirstFrame() {
        loading.setVisibility(GONE);
    }

    public void onPublishConnected() {
        loading.setVisibility(GONE);
    }

    public TextureView getPkAnchorView() {
        return pkAnchorView;
    }

    public View getPkAnchorViewContain() {
        return pkAnchorViewContain;
    }

    public TextureView getPkViceAnchorView() {
        return pkViceAnchorView;
    }
}
