/*
 * Keeps its own copy of the letters and splits its height into equal rows, one per letter, drawing
 * each centred and the selected one highlighted. A touch maps the finger's y to a row. Down and
 * move report a letter only when the row changes, and any other action clears the highlight.
 * setLetters also clears the selection.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The letter bar beside a contact list: touching or sliding over a letter reports it to the listener. */
public class AZSideBarView extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    private int selected = -1;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        selected = -1;
        invalidate();
    }

    public List<String> getLetters() {
        // Returns a copy, so callers cannot change the bar's letters except through setLetters.
        return new ArrayList<>(letters);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float cell = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF4081") : Color.GRAY);
            // Placing the baseline three quarters of the way down the row roughly centres the text
            // vertically.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        // With 26 letters on a 520px bar, y 130 gives 6.5, cut to index 6, the seventh letter. The
        // next line clamps a finger above or below the bar to the first or last letter.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reporting only on a change avoids sending the same letter again on every move
                // event.
                if (index != selected) {
                    selected = index;
                    if (listener != null) {
                        listener.onLetterChange(letters.get(index));
                    }
                    invalidate();
                }
                return true;
            default:
                selected = -1;
                invalidate();
                return true;
        }
    }
}
