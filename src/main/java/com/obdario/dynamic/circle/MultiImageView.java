package com.obdario.dynamic.circle;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class MultiImageView {
    public interface OnImageClickListener {
    }
    public interface OnImageItemClickListener {
    }
    public interface OnItemClickListener {
    }
}
