/*
 * Shows expression images as a four-column grid in a scrolling pop-up. setExpressions copies the
 * given list and rebuilds every cell. Each cell's click hands its expression to the current
 * listener and then dismisses the pop-up. show fills an empty grid from the collected expressions
 * and opens only over an attached anchor. dismissPop, dismissPopup and hide all close the pop-up
 * the same way.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.obdario.chat.view.face.FaceUtil;
import com.obdario.express.manager.ExpressionCollectManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up of big expressions above the chat input: a grid of expressions; a tap sends the tapped one to the
 * listener and closes the pop-up. Each chat screen implements the callback it handles.
 * Unless a list was given (setExpressions), it shows the user's collected expressions (ExpressionCollectManager).
 */
public class BigExpressPopWindow extends PopupWindow {

    /** Told which big expression was tapped. */
    public interface BigExpressListener {
        /**
         * The click path calls this method; by default it forwards to onBigExpressClick, so an
         * implementation may override either one.
         */
        default void onExpressionSelected(ExpressionImageInfo info) {
            onBigExpressClick(info);
        }

        default void onBigExpressClick(ExpressionImageInfo info) {
        }
    }

    /**
     * This is the same callback under another name; both setters accept any BigExpressListener.
     */
    public interface OnBigExpressListener extends BigExpressListener {
    }

    private final Context context;
    private final GridLayout grid;
    private final List<ExpressionImageInfo> expressions = new ArrayList<>();
    /**
     * The listener is read at click time, not when a cell is built, so one set after
     * setExpressions still gets the taps.
     */
    private BigExpressListener listener;

    public BigExpressPopWindow(Context context) {
        super(context);
        this.context = context;
        grid = new GridLayout(context);
        grid.setColumnCount(4);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setListener(BigExpressListener listener) {
        this.listener = listener;
    }

    /**
     * This does the same as setListener; whichever setter ran last decides the listener.
     */
    public void setOnExpressListener(BigExpressListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
    }

    /** The expressions the grid shows. */
    public void setExpressions(List<ExpressionImageInfo> list) {
        // The list is copied, so later changes to the caller's list don't reach the grid; a null
        // list leaves the grid empty.
        expressions.clear();
        if (list != null) {
            expressions.addAll(list);
        }
        grid.removeAllViews();
        // Each cell's side is a quarter of the screen width, to fit four columns: 1080 px gives
        // 270 px cells.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        for (final ExpressionImageInfo info : expressions) {
            ImageView item = new ImageView(context);
            item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            int faceId;
            try {
                // The text of faceId is parsed, so " 12 " gives 12. Text that isn't a number, or a
                // negative result, leaves the cell without an image, but the cell still takes
                // clicks.
                faceId = Integer.parseInt(String.valueOf(info.faceId).trim());
            } catch (NumberFormatException e) {
                faceId = -1;
            }
            if (faceId >= 0) {
                item.setImageResource(FaceUtil.getFaceRes(faceId, FaceUtil.FaceType.WXFace));
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExpressionSelected(info);
                    }
                    // The pop-up closes after the listener is told, and also when no listener is
                    // set.
                    dismissPop();
                }
            });
            grid.addView(item);
        }
    }

    /** Shows the pop-up above the anchor (the input area). */
    public void show(View anchor) {
        // An empty grid, even one emptied through setExpressions, is filled from the collected
        // expressions on every show.
        if (expressions.isEmpty()) {
            setExpressions(ExpressionCollectManager.getInstance().getData());
        }
        // An anchor without a window token isn't attached to a window, so showing is skipped.
        if (anchor != null && anchor.getWindowToken() != null) {
            // With bottom gravity, the y offset is measured from the window's bottom, which puts
            // the pop-up just above an anchor that sits at the bottom.
            showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
        }
    }

    public void dismissPop() {
        // The isShowing check makes a call on a closed pop-up do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * This is another name for dismissPop.
     */
    public void dismissPopup() {
        dismissPop();
    }

    /**
     * This is another name for dismissPop.
     */
    public void hide() {
        dismissPop();
    }
}
