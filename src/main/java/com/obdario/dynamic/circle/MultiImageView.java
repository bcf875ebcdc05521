package com.obdario.dynamic.circle;

public class MultiImageView {
    public interface OnImageClickListener {
    }
    public interface OnImageItemClickListener {
    }
    public interface OnItemClickListener {
    }
}
