package com.obdario.dynamic.adapter;

/**
 * The like list of a post as an older detail screen showed it apart from the comments; the detail
 * screen only keeps a field of this type (its likes now show in DynamicCommentAdapter's tab).
 */
public class DynamicListAdapter {
}
