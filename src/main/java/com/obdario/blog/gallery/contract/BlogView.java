package com.obdario.blog.gallery.contract;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.GalleryBlogBean;
import com.rensavio.android.sdk.net.ErrorItem;

/** The full-screen post gallery, as its presenter sees it. */
public interface BlogView {

    void setPresenter(BlogPresenterContract presenter);

    /** A page of posts, for direction "init", "up" (before) or "down" (after). */
    void onBlogsLoaded(GalleryBlogBean data, String direction);

    /** Any request of the gallery is over (with or without an answer). */
    void onLoadingFinished();

    /** The post at position was shared; shares is its new share count. */
    void onShareCountChanged(String shares, BlogEntity blog, int position);

    void onError(ErrorItem errorItem);
}
