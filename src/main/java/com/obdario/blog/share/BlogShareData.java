package com.obdario.blog.share;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class BlogShareData {
}
