/*
 * Builds a white rounded card in code with a title row that stays hidden until it gets text, over
 * a RecyclerView whose MultiTypeAdapter draws entries through a single ListDialogBinder. The
 * adapter is built on the items list itself, so every entry change edits that list in place and
 * then notifies the adapter. Clicks are handled on the binder: setOnItemClickListener wraps the
 * caller's listener so the dialog dismisses before the listener runs. Many alias setters forward
 * to setItems, setTitleText or the single extra field.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The app's menu dialog: an optional title over a list of entries (ListDialogBinder rows). A tap
 * on an entry closes the dialog and tells the item-click listener.
 * It can carry one object for the caller (setData / setExtra / setExtraData all hold the same one).
 */
public class CustomObdarioListDialogs extends Dialog {

    private final TextView titleView;
    /**
     * The adapter reads the items list directly.
     */
    private final MultiTypeAdapter adapter;
    private final ListDialogBinder binder = new ListDialogBinder();
    /**
     * This list instance is given to the adapter and never replaced, only cleared and refilled.
     */
    private final List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
    private Object extra;

    public CustomObdarioListDialogs(Context context) {
        super(context);
        // This must come before setContentView, which Android enforces for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        root.setBackground(bg);
        root.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF999999);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, (int) (10 * dp), 0, (int) (10 * dp));
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Registering the bean class means the list can only show ListDialogBean entries, each
        // drawn by the shared binder.
        adapter = new MultiTypeAdapter(items);
        adapter.register(ListDialogBinder.ListDialogBean.class, binder);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent window background shows only the card; the width is fixed at 280 dp
            // and the height wraps the list.
            getWindow().setLayout((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // ---- entries ----

    public void setItems(List<ListDialogBinder.ListDialogBean> list) {
        // The list is cleared first, so each call replaces the entries. A null list leaves it
        // empty, and null entries are skipped: [a, null, b] gives two rows.
        items.clear();
        if (list != null) {
            for (ListDialogBinder.ListDialogBean b : list) {
                if (b != null) items.add(b);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * setData is overloaded: an argument typed as a List of beans picks this method, while an
     * argument typed Object picks setData(Object), which stores it as extra.
     */
    public void setData(List<ListDialogBinder.ListDialogBean> list) {
        setItems(list);
    }

    public void setDataList(List<ListDialogBinder.ListDialogBean> list) {
        setItems(list);
    }

    public void setListData(List<ListDialogBinder.ListDialogBean> list) {
        setItems(list);
    }

    public void setList(List<ListDialogBinder.ListDialogBean> list) {
        setItems(list);
    }

    /**
     * This returns the live list; changing it directly skips the adapter notifications.
     */
    public List<ListDialogBinder.ListDialogBean> getItems() {
        return items;
    }

    /** Puts bean in place of the entry at index (nothing when index is outside the list). */
    public void updateItem(int index, ListDialogBinder.ListDialogBean bean) {
        // A null bean is ignored too, so the list never gets a null entry through this method.
        if (bean == null || index < 0 || index >= items.size()) return;
        items.set(index, bean);
        adapter.notifyItemChanged(index);
    }

    /** Puts bean in place of the first entry named name (nothing when none is). */
    public void replaceItem(String name, ListDialogBinder.ListDialogBean bean) {
        if (bean == null) return;
        for (int i = 0; i < items.size(); i++) {
            // TextUtils.equals accepts nulls, so a null name matches the first entry whose name is
            // null; only the first match is replaced.
            if (TextUtils.equals(items.get(i).getName(), name)) {
                updateItem(i, bean);
                return;
            }
        }
    }

    public void setOnItemClickListener(ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        // A null listener clears the binder's listener. Otherwise the wrapper dismisses first, so
        // the caller's listener runs after the dialog is closed and can open another one.
        binder.setOnItemClickListener(listener == null ? null : (view, data) -> {
            dismiss();
            listener.OnItemClick(view, data);
        });
    }

    public void setItemClickListener(ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        setOnItemClickListener(listener);
    }

    // ---- title ----

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setListTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setDialogTitle(CharSequence title) {
        setTitleText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    // ---- what the caller keeps on the dialog ----

    public void setData(Object data) {
        // setData(Object), setExtra and setExtraData all write this one field, so the last call
        // wins.
        this.extra = data;
    }

    public Object getData() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtraData(Object extra) {
        this.extra = extra;
    }

    public Object getExtraData() {
        return extra;
    }
}
