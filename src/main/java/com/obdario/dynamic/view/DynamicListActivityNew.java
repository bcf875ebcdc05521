package com.obdario.dynamic.view;

import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

/**
 * The posts lists of the list screen, by tab: "hot" and "new". The list screen publishes the list it
 * shows here so a detail screen opened from a row (with the row's position and list type) can find
 * the same post; null while no list is shown.
 */
public final class DynamicListActivityNew {

    public static volatile List<BlogEntity> hotBlogList;
    public static volatile List<BlogEntity> newBlogList;

    private DynamicListActivityNew() {
    }

    /** The list of a tab ("hot" or any other value for "new"), or null. */
    public static List<BlogEntity> getList(String listType) {
        return "hot".equals(listType) ? hotBlogList : newBlogList;
    }

    /** Publishes the list a tab shows (null when the tab is gone). */
    public static void setList(String listType, List<BlogEntity> list) {
        if ("hot".equals(listType)) {
            hotBlogList = list;
        } else {
            newBlogList = list;
        }
    }
}
