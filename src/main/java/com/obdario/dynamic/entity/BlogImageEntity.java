package com.obdario.dynamic.entity;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class BlogImageEntity {
}
