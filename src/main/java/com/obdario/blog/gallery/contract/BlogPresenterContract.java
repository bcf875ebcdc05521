package com.obdario.blog.gallery.contract;

import com.obdario.dynamic.entity.BlogEntity;

/** What the full-screen post gallery asks of its presenter. */
public interface BlogPresenterContract {

    void start();

    /** Loads the member's posts around blogId: direction "init", "up" (before) or "down" (after). */
    void loadBlogs(String blogId, String userId, String direction);

    /** Records that the user shared the post shown at position. */
    void shareBlog(BlogEntity blog, int position);

    void destroy();
}
