/*
 * Places the adapter's tag views in wrapping lines and hides the overflow under a line limit.
 * notifyDataChanged rebuilds tagViews. onMeasure works out each tag's line, how many tags fit and
 * their positions, storing these in lefts, tops, shown and the expand fields. onLayout only reads
 * those results, so it relies on the latest measure pass.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its adapter's tag views left to right, wrapping onto new lines. With a line limit
 * (setShowLine, 0 = none) the tags that don't fit are hidden and the expand view, if set, is
 * shown at the end of the last line.
 */
public class TagsLayout extends ViewGroup {

    /** Supplies the tags: getView gets the position, the item and a view to reuse (or null). */
    public interface Adapter<T> {
        int getCount();

        Object getItem(int position);

        View getView(int position, T item, View convertView);
    }

    private Adapter adapter;
    private View expandView;
    private int showLine;
    private int horizontalSpacing;
    private int verticalSpacing;

    private final List<View> tagViews = new ArrayList<>();
    private int[] lefts = new int[0];
    private int[] tops = new int[0];
    private boolean[] shown = new boolean[0];
    private boolean expandShown;
    private int expandLeft;
    private int expandTop;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 8dp is rounded to whole pixels. At density 2.75 that is (int) 22.5 = 22.
        horizontalSpacing = (int) (8 * density + 0.5f);
        verticalSpacing = (int) (8 * density + 0.5f);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** The view shown after the last visible tag when the line limit hides some tags. */
    public void setExpandView(View view) {
        // The old expand view is removed first, so at most one is ever a child.
        if (expandView != null) {
            removeView(expandView);
        }
        expandView = view;
        if (view != null) {
            addView(view, generateDefaultLayoutParams());
        }
        requestLayout();
    }

    /** The most lines shown; 0 shows every tag. */
    public void setShowLine(int lines) {
        showLine = Math.max(0, lines);
        requestLayout();
    }

    public int getShowLine() {
        return showLine;
    }

    public void setSpacing(int horizontal, int vertical) {
        horizontalSpacing = horizontal;
        verticalSpacing = vertical;
        requestLayout();
    }

    /** Rebuilds the tag views from the adapter, reusing the previous views. */
    @SuppressWarnings("unchecked")
    public void notifyDataChanged() {
        // A copy of the old views is kept so the adapter can be given the view that sat at the
        // same index as convertView.
        List<View> old = new ArrayList<>(tagViews);
        for (View v : old) {
            removeView(v);
        }
        tagViews.clear();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View convert = i < old.size() ? old.get(i) : null;
                View v = adapter.getView(i, adapter.getItem(i), convert);
                // A null view is skipped, so later tags sit at lower indices in tagViews than
                // their adapter positions.
                if (v == null) {
                    continue;
                }
                // addView rejects a child that already has a parent, so a view attached elsewhere
                // is detached first.
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                tagViews.add(v);
                // Inserting at the tag's own index keeps all tags ahead of the expand view in
                // child order.
                addView(v, tagViews.size() - 1, generateDefaultLayoutParams());
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        // Tags are measured at their natural size with no constraint, so a tag wider than the row
        // is not shrunk.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int n = tagViews.size();
        lefts = new int[n];
        tops = new int[n];
        shown = new boolean[n];
        for (View v : tagViews) {
            v.measure(childSpec, childSpec);
        }
        int expandW = 0;
        int expandH = 0;
        if (expandView != null) {
            expandView.measure(childSpec, childSpec);
            expandW = expandView.getMeasuredWidth();
            expandH = expandView.getMeasuredHeight();
        }

        // First pass: every tag's line.
        int[] lineOf = new int[n];
        int x = getPaddingLeft();
        int line = 0;
        for (int i = 0; i < n; i++) {
            int w = tagViews.get(i).getMeasuredWidth();
            // A tag wraps only if it is not first on its line, so an over-wide tag still gets a
            // line of its own. With maxRight 200, no padding, spacing 8 and widths 90, 90, 50, x
            // goes 0, 98, 196. The third tag gives 246 > 200 and wraps, so the lines are 0, 0, 1.
            if (x > getPaddingLeft() && x + w > maxRight) {
                line++;
                x = getPaddingLeft();
            }
            lineOf[i] = line;
            x += w + horizontalSpacing;
        }
        int lastVisible = n - 1;
        expandShown = false;
        // Tags are hidden only when the last tag falls past the limit. Lines never decrease, so
        // lastVisible ends as the highest index still under showLine.
        if (showLine > 0 && n > 0 && lineOf[n - 1] >= showLine) {
            lastVisible = -1;
            for (int i = 0; i < n; i++) {
                if (lineOf[i] < showLine) {
                    lastVisible = i;
                }
            }
            expandShown = expandView != null;
        }

        // Second pass: positions, dropping tags from the last line until the expand view fits.
        if (expandShown) {
            // Tags are dropped from the end of the last allowed line until its width plus the
            // expand view fits. With limit 1, tags of 90 and 90, spacing 8, expand width 30 and
            // 200px, the end is 196 and 226 > 200. Dropping one tag gives 98 + 30, which fits.
            while (lastVisible >= 0 && lineOf[lastVisible] == showLine - 1) {
                int end = getPaddingLeft();
                for (int i = 0; i <= lastVisible; i++) {
                    if (lineOf[i] == showLine - 1) {
                        end += tagViews.get(i).getMeasuredWidth() + horizontalSpacing;
                    }
                }
                if (end + expandW <= maxRight) {
                    break;
                }
                lastVisible--;
            }
        }
        x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int currentLine = 0;
        int usedWidth = 0;
        // Each new line moves down by the tallest tag of the line before plus verticalSpacing.
        // usedWidth records right edges without trailing spacing.
        for (int i = 0; i <= lastVisible; i++) {
            View v = tagViews.get(i);
            if (lineOf[i] != currentLine) {
                currentLine = lineOf[i];
                y += lineHeight + verticalSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            lefts[i] = x;
            tops[i] = y;
            shown[i] = true;
            x += v.getMeasuredWidth();
            usedWidth = Math.max(usedWidth, x);
            x += horizontalSpacing;
            lineHeight = Math.max(lineHeight, v.getMeasuredHeight());
        }
        if (expandShown) {
            // If every tag was dropped, the expand view starts the first line. If the last shown
            // tag is above the last allowed line, the expand view starts a new line.
            if (lastVisible < 0) {
                x = getPaddingLeft();
            } else if (lineOf[lastVisible] < showLine - 1) {
                y += lineHeight + verticalSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            expandLeft = x;
            // A shorter expand view is centred vertically in its line; a taller one sets the line
            // height instead.
            expandTop = y + Math.max(0, (lineHeight - expandH) / 2);
            usedWidth = Math.max(usedWidth, x + expandW);
            lineHeight = Math.max(lineHeight, expandH);
        }
        int contentHeight = (lastVisible >= 0 || expandShown) ? y + lineHeight : getPaddingTop();

        // EXACTLY keeps the given width. Otherwise the width is usedWidth, which already includes
        // the left padding, plus the right padding, capped by the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(contentHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < tagViews.size(); i++) {
            View v = tagViews.get(i);
            // The length check covers a layout that runs before a measure pass has sized the
            // arrays for the current tags.
            if (i < shown.length && shown[i]) {
                v.setVisibility(VISIBLE);
                v.layout(lefts[i], tops[i], lefts[i] + v.getMeasuredWidth(), tops[i] + v.getMeasuredHeight());
            } else {
                // Hidden tags also get a zero-size frame, so they keep no stale position.
                v.setVisibility(INVISIBLE);
                v.layout(0, 0, 0, 0);
            }
        }
        if (expandView != null) {
            if (expandShown) {
                expandView.setVisibility(VISIBLE);
                expandView.layout(expandLeft, expandTop, expandLeft + expandView.getMeasuredWidth(),
                        expandTop + expandView.getMeasuredHeight());
            } else {
                expandView.setVisibility(INVISIBLE);
                expandView.layout(0, 0, 0, 0);
            }
        }
    }
}
