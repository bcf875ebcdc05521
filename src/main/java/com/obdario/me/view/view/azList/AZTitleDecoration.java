/*
 * Reads the adapter's own data, either an AZItemAdapter's user list or a MultiTypeAdapter's items,
 * to find each row's letter group. getItemOffsets opens a gap of header height above every row
 * that starts a group. onDraw paints a background band and the letter into that gap for each
 * visible row of this kind. Rows whose item is not a UserBaseInfo get neither a gap nor a header.
 * Headers are placed from each child's top, so they move with their rows.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Draws a letter header above the first user of each first-letter group in a contact list. */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    /** Height, colours and text size of the headers. */
    public static class TitleAttributes {
        public int itemHeight;
        public int backgroundColor = Color.parseColor("#F5F5F5");
        public int textColor = Color.GRAY;
        public float textSize;
        public int textPadding;

        public TitleAttributes(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // At density 3 the header is 72px high and its text starts 45px from the left padding.
            itemHeight = (int) (24 * density);
            textSize = 13 * context.getResources().getDisplayMetrics().scaledDensity;
            textPadding = (int) (15 * density);
        }
    }

    private final TitleAttributes attributes;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        backgroundPaint.setColor(attributes.backgroundColor);
        textPaint.setColor(attributes.textColor);
        textPaint.setTextSize(attributes.textSize);
    }

    private static String letterAt(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        Object item = null;
        if (adapter instanceof AZItemAdapter) {
            List<UserBaseInfo> list = ((AZItemAdapter) adapter).getDataList();
            // An out-of-range position, including RecyclerView.NO_POSITION (-1) for a view that is
            // being removed, gives no item and so no header.
            item = position >= 0 && position < list.size() ? list.get(position) : null;
        } else if (adapter instanceof MultiTypeAdapter) {
            List<?> items = ((MultiTypeAdapter) adapter).getItems();
            item = position >= 0 && position < items.size() ? items.get(position) : null;
        }
        if (!(item instanceof UserBaseInfo)) {
            return null;
        }
        String letter = ((UserBaseInfo) item).getFirstLetter();
        if (letter == null || letter.isEmpty()) {
            return "#";
        }
        // Uses the same grouping rule as LetterComparator.letter: an A-Z first letter is
        // upper-cased, and anything else falls under "#".
        char first = Character.toUpperCase(letter.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    private static boolean startsGroup(RecyclerView parent, int position) {
        String letter = letterAt(parent, position);
        if (letter == null) {
            return false;
        }
        // A row starts a group when it is the first row or its letter differs from the row above.
        // "Anna" after "Adam" gets no header, while "Ben" after "Anna" does.
        return position == 0 || !letter.equals(letterAt(parent, position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(parent, position) ? attributes.itemHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(parent, position)) {
                continue;
            }
            int bottom = child.getTop();
            // The header fills the gap opened above the child and ends at the child's top edge.
            int top = bottom - attributes.itemHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            // The baseline sits half the leftover height above the band's bottom, so a 24px band
            // with 13px text puts it 5.5px above the bottom.
            c.drawText(letterAt(parent, position), parent.getPaddingLeft() + attributes.textPadding,
                    bottom - (attributes.itemHeight - attributes.textSize) / 2f, textPaint);
        }
    }
}
