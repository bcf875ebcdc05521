/*
 * Draws the rising like hearts. addItem queues a ZanItem and schedules a frame. Each onDraw draws
 * every item at the current uptime and drops those whose lifetime has ended. It schedules the next
 * frame only while items remain and the view is not destroyed.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The rising hearts of the live room's likes: each added ZanItem floats up and disappears. */
public class ZanView extends View {
    private final List<ZanItem> items = new ArrayList<>();
    private boolean destroyed;

    public ZanView(Context context) {
        super(context);
    }

    public ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(ZanItem item) {
        // Null items and items added while destroyed are dropped, so no animation frame is
        // requested for them.
        if (destroyed || item == null) {
            return;
        }
        items.add(item);
        postInvalidateOnAnimation();
    }

    public void clear() {
        items.clear();
        invalidate();
    }

    /** While destroyed no hearts are added or drawn. */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
        if (destroyed) {
            items.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<ZanItem> it = items.iterator();
        while (it.hasNext()) {
            if (!it.next().draw(canvas, now)) {
                // Removing through the iterator keeps the loop valid while expired hearts leave
                // the list.
                it.remove();
            }
        }
        // Ends the frame loop once every heart has expired; the next addItem starts it again.
        if (!items.isEmpty() && !destroyed) {
            postInvalidateOnAnimation();
        }
    }
}
