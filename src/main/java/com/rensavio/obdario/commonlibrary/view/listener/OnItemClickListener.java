package com.rensavio.obdario.commonlibrary.view.listener;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/** Told which item of a list was clicked (the clicked view and its item); usable wherever ItemBinder's listener is taken. */
public interface OnItemClickListener<T> extends ItemBinder.OnItemClickListener<T> {
}
