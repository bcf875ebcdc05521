package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layer of a family room where the family's level-up is shown; the room only finds it by id. */
public class FamilyUpGradeFrameLayout extends FrameLayout {

    public FamilyUpGradeFrameLayout(Context context) {
        super(context);
    }

    public FamilyUpGradeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
