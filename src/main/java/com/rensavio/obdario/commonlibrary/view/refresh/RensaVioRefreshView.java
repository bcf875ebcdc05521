package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout. initGlobalConfig() (run once at application start) fixes the
 * defaults every instance starts with: pull-down refresh on, load-more off until a list asks for it.
 */
public class RensaVioRefreshView extends SmartRefreshLayout {

    private static volatile boolean globalConfigured;
    private static boolean defaultEnableRefresh = true;
    private static boolean defaultEnableLoadMore = true;

    public RensaVioRefreshView(Context context) {
        super(context);
        applyDefaults();
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    /** Sets the global defaults; later calls do nothing. */
    public static synchronized void initGlobalConfig() {
        if (globalConfigured) {
            return;
        }
        defaultEnableRefresh = true;
        defaultEnableLoadMore = false;
        globalConfigured = true;
    }

    public static boolean isGlobalConfigured() {
        return globalConfigured;
    }

    private void applyDefaults() {
        setEnableRefresh(defaultEnableRefresh);
        setEnableLoadMore(defaultEnableLoadMore);
    }
}
