package com.rensavio.obdario.commonlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText placed inside a ScrollView: while its own text can scroll vertically it keeps
 * the touch, so the text scrolls instead of the page; otherwise the parent scrolls.
 */
@SuppressLint("AppCompatCustomView")
public class ScrollViewEditText extends EditText {

    public ScrollViewEditText(Context context) {
        super(context);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (canScrollVertically(-1) || canScrollVertically(1)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
