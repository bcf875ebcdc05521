/*
 * Binds one hobby category row: the category name and its chosen labels joined into a single line.
 * A tap goes to the inherited click listener together with the bean. LabelTitleBean is the
 * serializable holder for a category: an int type, a name and the label list. It can be built
 * empty and filled through setters, or filled in one constructor call.
 */
package com.obdario.me.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One hobby category on the hobby label screen: its name and the labels chosen in it. A tap goes
 * to the item click listener. LabelTitleBean is also what that screen hands back (as JSON under
 * "KEY_SELECTEDLABELS"): the category's type (BaseInfoLabelBean's codes) and its labels.
 */
public class LabelTitleBinder extends ItemBinder<LabelTitleBinder.LabelTitleBean, LabelTitleBinder.ViewHolder> {

    /**
     * Every field is either primitive or a String or ArrayList of Strings, so a whole bean, labels
     * included, can go through Java serialization.
     */
    public static class LabelTitleBean implements Serializable {
        private int type;
        private String name;
        /**
         * This may be null or empty; onBindViewHolder treats both cases as nothing chosen.
         */
        private ArrayList<String> itemDatas;

        public LabelTitleBean() {
        }

        public LabelTitleBean(int type, String name, ArrayList<String> itemDatas) {
            this.type = type;
            this.name = name;
            this.itemDatas = itemDatas;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<String> getItemDatas() {
            return itemDatas;
        }

        public void setItemDatas(ArrayList<String> itemDatas) {
            this.itemDatas = itemDatas;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView labelsView;

        ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            labelsView = (TextView) view.findViewById(R.id.tv_labels);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_label_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LabelTitleBean item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        ArrayList<String> labels = item.getItemDatas();
        // A null or empty list shows a fixed placeholder. Otherwise the labels are joined with a
        // middle dot between spaces, so a, b and c become a · b · c.
        holder.labelsView.setText(labels == null || labels.isEmpty() ? "未选择" : TextUtils.join(" · ", labels));
        // The listener is set on each bind and captures this item, so a recycled row reports the
        // category it now shows. With no listener registered, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }
}
