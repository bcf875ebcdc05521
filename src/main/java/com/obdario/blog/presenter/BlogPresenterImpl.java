package com.obdario.blog.presenter;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class BlogPresenterImpl {
}
