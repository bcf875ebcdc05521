package com.obdario.app.base;

/** Actions of the post publishing broadcasts. */
public final class BroadcastConstants {

    private static final String PREFIX = "com.obdario.action.";

    /** The pictures chosen for a new post changed. */
    public static final String ACTION_PUBLISH_PICTURE_CHANGED = PREFIX + "ACTION_PUBLISH_PICTURE_CHANGED";
    /** Something happened to a post (published, edited). */
    public static final String ACTION_BLOG_EVENT = PREFIX + "ACTION_BLOG_EVENT";
    /** The post lists are to show the new post. */
    public static final String ACTION_DYNAMIC_LIST_PUBLISH = PREFIX + "ACTION_DYNAMIC_LIST_PUBLISH";
    /** A post was published. */
    public static final String ACTION_BLOG_PUBLISHED = PREFIX + "ACTION_BLOG_PUBLISHED";

    private BroadcastConstants() {
    }
}
