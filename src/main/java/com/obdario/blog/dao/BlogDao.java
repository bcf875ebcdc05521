package com.obdario.blog.dao;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class BlogDao {
}
