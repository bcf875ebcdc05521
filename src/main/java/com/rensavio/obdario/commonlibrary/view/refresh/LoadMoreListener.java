package com.rensavio.obdario.commonlibrary.view.refresh;

/** Told when a list scrolled near its end, so the next page can load before the user reaches it. */
public interface LoadMoreListener {
    void onPreloadNextPage();
}
