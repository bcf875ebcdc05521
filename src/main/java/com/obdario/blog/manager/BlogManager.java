package com.obdario.blog.manager;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class BlogManager {
}
