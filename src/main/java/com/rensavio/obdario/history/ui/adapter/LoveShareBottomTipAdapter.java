/*
 * Shows a list of tip strings as grey text rows built in code, with no layout file. The row at
 * position 0 is drawn bold as a heading and every other row in normal weight. The adapter keeps
 * the list it is given and reads it on each bind, so a change to that list shows only after the
 * RecyclerView is notified.
 */
package com.rensavio.obdario.history.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The tips under the share screen, one line each; the first line is the title (bold). */
public class LoveShareBottomTipAdapter extends RecyclerView.Adapter<LoveShareBottomTipAdapter.TipHolder> {

    private final Context context;
    private final List<String> tips;

    public LoveShareBottomTipAdapter(Context context, List<String> tips) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 and nothing is bound instead
        // of failing.
        this.tips = tips == null ? new ArrayList<String>() : tips;
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 4 dp in pixels: at density 2.0 this is 8 px above and below each tip, and the cast
        // truncates, so density 1.5 gives 6 px.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return new TipHolder(tv);
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        holder.text.setText(tips.get(position));
        // The typeface is set on every bind, not only for row 0, because holders are recycled: a
        // bold holder reused for row 3 would otherwise stay bold.
        holder.text.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    static class TipHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TipHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
