/*
 * Vertical letter index that draws each letter in a fixed-height row and highlights one of them
 * with a background bitmap. It reports the letter under the finger to a listener while dragging
 * and once more on release. Rows are letterHeight tall, so drawing, hit-testing and the height set
 * by setShowString all use the same mapping of y = index × letterHeight. The highlight moves
 * either by touch or through setFocusLetter.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.DisplayUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapScaler;

public class SideBar extends View {
    private String[] letters;

    private String currentLetter = "★";
    private Bitmap focusBackground = null;
    private Paint paint;
    /**
     * Letter count times letterHeight, recomputed only by setShowString, so it stays 0 while the
     * default letters are in use.
     */
    public int totalHeight = 0;
    private Rect textBounds = new Rect();
    /**
     * 13.5dp converted to pixels and rounded to the nearest whole pixel; 41px at density 3.
     */
    private int letterHeight;
    /**
     * Row drawn with the highlight; starts at 0, the ★ entry of the default letters.
     */
    private int focusIndex = 0;
    private OnLetterTouchListener letterTouchListener;

    public SideBar(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Called by every constructor. It installs the default letters, so the bar can draw before
     * setShowString is ever called.
     */
    public void initialize(Context context) {
        letterHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, context.getResources().getDisplayMetrics()) + 0.5);
        initDefaultLetters();
        focusBackground = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.control_letter_bg);
        focusBackground = BitmapScaler.scale(focusBackground, 1.2f);
        paint = new Paint();
        paint.setTextSize(DisplayUtil.dp2px(getContext(), 10.0f));
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#a6a6a6"));
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    /**
     * Each letter is centred horizontally by its measured width. Vertically, its baseline sits at
     * the row top plus half of the row height plus the text height. Only the first character's
     * bounds are measured, so every entry must be at least one character long. The focus bitmap is
     * centred in its row the same way.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.letters == null) return;

        int width = getMeasuredWidth();
        float centerX = width / 2.0f;

        for (int i = 0; i < this.letters.length; i++) {

            if (i == focusIndex) {
                // 绘制背景图的中心
                canvas.drawBitmap(focusBackground, centerX - (focusBackground.getWidth() / 2),
                        i * letterHeight + (letterHeight - focusBackground.getHeight()) / 2, paint);
                // 设置焦点状态文字颜色
                paint.setColor(getResources().getColor(android.R.color.white));
            } else {
                // 非焦点状态文字颜色
                paint.setColor(Color.parseColor("#a6a6a6"));
            }
            // 计算文字的宽高
            paint.getTextBounds(this.letters[i], 0, 1, textBounds);
            // 绘制文字的中心
            canvas.drawText(this.letters[i], centerX - paint.measureText(this.letters[i]) / 2.0f,
                    i * letterHeight + (letterHeight + textBounds.height()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no letters the event is declined, so touches fall through to the
        // views behind.
        if (letterTouchListener == null || this.letters == null) return false;
        int index;
        switch (event.getAction()) {
            // Claiming DOWN is what makes the view receive the MOVE and UP events that follow.
            case MotionEvent.ACTION_DOWN:
                return true;
            // Release sends onLetterFinished even when the finger ends outside the rows, passing
            // the last letter that was in range.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // 计算当前处理的索引位置
                index = (int) (event.getY() / letterHeight);
                // The cast truncates toward zero, so a touch up to one row above the top still
                // maps to index 0. With 41px rows, y = 100 gives index 2, the B of the default
                // letters.
                if (index >= 0 && index < this.letters.length) {
                    currentLetter = this.letters[index];
                    setFocusLetter(index);
                    letterTouchListener.onLetterTouched(this.letters[index], index);
                }
                // 回调处理结束
                letterTouchListener.onLetterFinished(currentLetter);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算当前处理的索引位置
                index = (int) (event.getY() / letterHeight);
                if (index >= 0 && index < this.letters.length) {
                    currentLetter = this.letters[index];
                    setFocusLetter(index);
                    letterTouchListener.onLetterTouched(this.letters[index], index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Does not move the highlight; pair it with setFocusLetter for that.
     */
    public void setCurrentLetter(String currentLetter) {
        this.currentLetter = currentLetter;
    }

    public void setFocusLetter(int index) {
        focusIndex = index;
        invalidate();
    }

    public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
        this.letterTouchListener = onLetterTouchListener;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * letters must not be null. The new height is written into the existing layout params and
     * takes effect on the next layout pass; it is skipped if no params are assigned yet.
     */
    public void setShowString(String[] letters) {
        this.letters = letters;
        totalHeight = this.letters.length * letterHeight;
        if (getLayoutParams() != null) {
            getLayoutParams().height = totalHeight + 5;
        }
        invalidate();
    }

    public void setFocusLetter(String letter) {
        focusIndex = indexOfLetter(letter);
        invalidate();
    }

    /**
     * Compares the upper-cased input against each entry, so lower-case input matches. An empty
     * input or no match leaves the focus where it was.
     */
    private int indexOfLetter(String letter) {
        if (StringUtil.isEmpty(letter))
            return focusIndex;
        int index = 0;
        for (String str : letters) {
            if (letter.toUpperCase().equals(str)) {
                return index;
            }
            index++;
        }
        return focusIndex;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void initDefaultLetters() {
        letters = new String[]{"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        invalidate();
    }

    /**
     * 字母触摸事件处理接口
     */
    public interface OnLetterTouchListener {
        /**
         * 手指触摸到字母时回调
         *
         * @param letter 字母
         * @param index  索引
         */
        void onLetterTouched(String letter, int index);

        /**
         * 手指触摸结束时回调
         *
         * @param letter 字母
         */
        void onLetterFinished(String letter);
    }

}
