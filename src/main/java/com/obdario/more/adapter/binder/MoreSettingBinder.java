/*
 * Shows one switch row per common setting in a MultiType list. Each row is a horizontal
 * LinearLayout holding a single CheckBox, built in code. The page gives its touch and
 * checked-change listeners to the binder. Each bind sets the CheckBox's state first and then
 * re-attaches those listeners. It also tags the CheckBox with its ConfigData, so a listener can
 * tell from the view alone which setting changed.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.model.bean.CommonSettingBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A switch row of the common settings page: the setting's notice text and a switch that is on
 * when its status is "1". The switch is tagged with its setting, and its touches and changes go to
 * the page's listeners.
 */
public class MoreSettingBinder extends ItemViewBinder<CommonSettingBean.ConfigData, MoreSettingBinder.ViewHolder> {
    /**
     * One instance is shared by every row. While it is null, rows get no touch listener.
     */
    private View.OnTouchListener onTouchListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // the row's text is the switch's own label
        CheckBox toggle = new CheckBox(parent.getContext());
        // Zero width with weight 1 lets the CheckBox take the whole width of the row.
        root.addView(toggle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The same CheckBox is passed as both text and toggle, so setting the row's text writes
        // the CheckBox's label.
        return new ViewHolder(root, toggle, toggle);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CommonSettingBean.ConfigData item) {
        holder.text.setText(item.getNotice_msg() == null ? "" : item.getNotice_msg());
        // Removing the listener first matters for recycled rows. Otherwise setChecked below would
        // fire the previous row's listener and report a change the user never made.
        holder.toggle.setOnCheckedChangeListener(null);
        // Replaces the tag of a recycled row, so a listener calling getTag() receives this row's
        // setting.
        holder.toggle.setTag(item);
        holder.toggle.setChecked(item.isChecked());
        holder.toggle.setOnTouchListener(onTouchListener);
        // The listener is attached last, so it hears only the user's later taps.
        holder.toggle.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final CheckBox toggle;

        ViewHolder(View itemView, TextView text, CheckBox toggle) {
            super(itemView);
            this.text = text;
            this.toggle = toggle;
        }
    }
}
