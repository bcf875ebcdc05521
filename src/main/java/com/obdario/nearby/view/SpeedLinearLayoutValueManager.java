package com.obdario.nearby.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A linear layout manager that keeps the smooth scrolling speed set for it (milliseconds per inch). */
public class SpeedLinearLayoutValueManager extends LinearLayoutManager {
    private float millisecondsPerInch = 25f;

    public SpeedLinearLayoutValueManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollSpeed(float millisecondsPerInch) {
        this.millisecondsPerInch = millisecondsPerInch;
    }

    public float getScrollSpeed() {
        return millisecondsPerInch;
    }
}
