package com.obdario.gift.view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.gift.callback.GiftClickListener;

/**
 * The row of quick gift counts (1, 10, 66, 99, 188) and an "other" entry in the gift panel. A
 * count is chosen unless the callback intercepts it; "other" hands the view to the callback so it
 * can open the full list.
 */
public class GiftCommonNumberView extends LinearLayout {
    private static final String[] NUMBERS = {"1", "10", "66", "99", "188"};
    private GiftClickListener callBack;
    private String number = "1";

    public GiftCommonNumberView(Context context) {
        this(context, null);
    }

    public GiftCommonNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final String n : NUMBERS) {
            TextView item = new TextView(context);
            item.setText(n);
            item.setTag(n);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                if (callBack != null && callBack.interceptorClick(n)) {
                    return;
                }
                setNumber(n);
                if (callBack != null) {
                    callBack.onNumberClick(n);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        TextView other = new TextView(context);
        other.setText("其他");
        other.setGravity(Gravity.CENTER);
        other.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onOtherClick(v);
            }
        });
        addView(other, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setNumber(number);
    }

    public void setGiftNumberCallBack(GiftClickListener callBack) {
        this.callBack = callBack;
    }

    /** Marks the count as chosen (a count not in the row leaves none marked). */
    public void setNumber(String number) {
        this.number = number == null ? "1" : number;
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(this.number.equals(tag) ? Color.parseColor("#FF4081") : Color.GRAY);
            }
        }
    }

    public String getNumber() {
        return number;
    }
}
