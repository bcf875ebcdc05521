/*
 * Turns touches into a click callback at the moment of press, and a long-press callback once the
 * finger has been held for 1 s without moving more than 20 px. dispatchTouchEvent records the
 * press point and schedules one shared Runnable. Movement beyond the slop, release or cancel
 * removes that Runnable and may report a cancel. The Runnable is posted through the view when
 * attached and through a plain Handler otherwise, so every removal goes through both.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;

/**
 * 礼物的长按View
 **/
public class GiftLongPressView extends CommonStateListenerView {

    public static final String TAG = "GiftLongPressView";
    /**
     * Compared per axis against the press point, so a move of 21 px in x or y alone cancels.
     */
    private static final int TOUCH_SLOP = 20;//移动超出该范围则取消长按，单位px
    private int downX;
    private int downY;
    private boolean moved;
    private boolean released;//控件当前是否已经松手
    private boolean attached;//控件当前是否依附到了根布局
    /**
     * Bound to the looper of the thread that constructs the view, and used only when a press
     * happens while the view is not attached.
     */
    private Handler handler = new Handler();
    /**
     * Only the Runnable sets this, so a release reports onLongPressCancel only after
     * onLongPressTriggered has fired.
     */
    private boolean longPressTriggered = false; // 记录是否已触发长按


    private LongPressListener longPressListener;

    public GiftLongPressView(@NonNull Context context) {
        this(context, null);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLongPressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRunnable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is consumed whether or not the view is enabled, so no touch reaches children
        // through super. A disabled view simply ignores the touches.
        if (isEnabled()){
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    moved = false;
                    released = false;
                    if (null!=longPressListener){
                        longPressListener.onClick();//按下即回调点击
                    }
                    scheduleLongPress();//1s内没有松手，在延迟 1 秒后触发长按
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After a cancel, the rest of the gesture is ignored until the next press.
                    if (moved){//已经不触发长按就不需要判断后续滑动
                        return true;
                    }
                    if (Math.abs(downX - x) > TOUCH_SLOP || Math.abs(downY - y) > TOUCH_SLOP) {//手指移动超出范围后取消长按
                        moved = true;
                        removeCallbacks(longPressRunnable);
                        if (handler!=null) {
                            handler.removeCallbacks(longPressRunnable);
                        }
                        longPressTriggered = false;
                        if (null!=longPressListener){
                            // Unlike a release, a move reports cancel even when the long press has
                            // not fired yet.
                            longPressListener.onLongPressCancel();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    released = true;
                    // Both removals are needed because scheduleLongPress may have used either
                    // queue, depending on whether the view was attached at press time.
                    removeCallbacks(longPressRunnable);
                    if (handler!=null) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    if (longPressListener != null && longPressTriggered) {
                        longPressListener.onLongPressCancel();
                    }
                    longPressTriggered = false;
                    break;
            }
        }
        return true;
    }

    /**
     * 延迟触发长按，未依附到窗口时使用 Handler
     */
    private void scheduleLongPress() {
        if (attached){
            postDelayed(longPressRunnable, 1000); // 延迟1000ms
        }else{
            handler.postDelayed(longPressRunnable, 1000); // 延迟1000ms
        }
    }

    private Runnable longPressRunnable;
    /**
     * Created once in the constructor, so the same instance is posted and removed for every
     * gesture.
     */
    private void initRunnable(){
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Repeats the cancel conditions at run time. With no listener set, nothing is
                // marked as triggered.
                if (!moved && !released && longPressListener != null) {
                    longPressTriggered = true; // 标记已触发长按
                    longPressListener.onLongPressTriggered();
                }
            }
        };
    }

    public LongPressListener getLongPressListener() {
        return longPressListener;
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    /**
     * 长按事件回调
     */
    public interface LongPressListener {
        void onClick();


        void onLongPressTriggered();

        /**
         * 取消长按
         * 手指移动或松开
         */
        void onLongPressCancel();
    }

    public interface PressStateListener {
        void onPressStart();

        void onPressEnd();
    }

}
