package com.obdario.dynamic.adapter;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class DynamicMultilImageAdapter {
}
