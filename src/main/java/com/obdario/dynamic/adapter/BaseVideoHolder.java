package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * A post row that can play its video in the list: its post, the container the list's player view
 * goes into, the cover over it and the play mark.
 */
public abstract class BaseVideoHolder extends BaseViewHolder {

    public BaseVideoHolder(View view) {
        super(view);
    }

    public abstract BlogEntity getEntity();

    public abstract ViewGroup getContainerView();

    public abstract ImageView getCoverView();

    public abstract ImageView getPlayIcon();
}
