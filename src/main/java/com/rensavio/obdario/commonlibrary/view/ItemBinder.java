/*
 * Adds click and long-click listener slots to a MultiType item binder. The setters only store the
 * listeners in protected fields, and subclasses call them from their own views with the bound
 * item.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A MultiTypeAdapter binder with item click and long-click listeners; subclasses call
 * onItemClickListener.OnItemClick(view, item) from their views.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    public interface OnItemClickListener<T> {
        void OnItemClick(View view, T item);
    }

    public interface OnLongItemClickListener<T> {
        void OnLongItemClick(View view, T item);
    }

    /**
     * Null until a setter is called, so a subclass must check before calling through either field.
     */
    protected OnItemClickListener<T> onItemClickListener;
    protected OnLongItemClickListener<T> onLongItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener<T> listener) {
        this.onLongItemClickListener = listener;
    }

    public OnLongItemClickListener<T> getOnLongItemClickListener() {
        return onLongItemClickListener;
    }
}
