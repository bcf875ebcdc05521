/*
 * Binds a MeMenuBean as a row built in code, with a title over a content line. The title takes the
 * bean's text and hides itself when that text is null or empty. The content line is set to empty
 * text on every bind. A null item hides the row.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.me.model.bean.MeMenuBean;
import me.drakeet.multitype.ItemViewBinder;

/** A "me" page menu entry that leads to verification. */
public class VerifyMenuBinder extends ItemViewBinder<MeMenuBean, VerifyMenuBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView content = new TextView(parent.getContext());
        root.addView(title);
        root.addView(content);
        return new ViewHolder(root, title, content);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MeMenuBean item) {
        // A hidden row returns early, so its text views keep whatever the last bind set.
        boolean visible = item != null;
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // Null text is turned into empty text, which hides the title just as empty text does.
        CharSequence title = item.getText() == null ? "" : item.getText();
        holder.title.setText(title);
        holder.title.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        // This is cleared on each bind, so the content line stays blank whatever the holder showed
        // before.
        holder.content.setText("");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView, TextView title, TextView content) {
            super(itemView);
            this.title = title;
            this.content = content;
        }
    }
}
