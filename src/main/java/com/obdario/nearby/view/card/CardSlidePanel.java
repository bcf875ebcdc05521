/*
 * Recycles three inflated card views. The list order is the stack order: cards.get(0) is the front
 * card and the top child. bindCards binds card i to adapter position isShowing + i, scales the
 * back cards down, hides cards past the end and reports the front. onInterceptTouchEvent takes
 * over once a horizontal move passes the touch slop, and onTouchEvent drags the front card. On
 * release, the front card is thrown, treated as a tap, or animated back. vanish animates the card
 * off, moves that view to the back of the stack, advances isShowing, notifies the listener and
 * rebinds.
 */
package com.obdario.nearby.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of swipeable cards (the nearby "card" mode). The front card shows position isShowing,
 * the cards behind it the next ones. Dragging the front card moves it; released past a third of
 * the width it flies off left (direction 0) or right (1) and the next card comes to the front;
 * otherwise it returns. A tap opens the card's detail. vanishOnBtnClick throws the front card away
 * as a button would.
 */
public class CardSlidePanel extends FrameLayout implements CardAdapter.Observer {

    public interface CardSwitchListener {
        /** A card came to the front. */
        void onShow(View validView, int index);

        /** The front card is being dragged (dy: vertical offset). */
        void onCardMove(View validView, int dy);

        /** The front card left the stack: direction 0 left, 1 right; autoSwipe when thrown by a button. */
        void onCardVanish(View validView, int index, int direction, boolean autoSwipe);

        default void onCardReset(View validView) {
        }

        default void onCardTipsDismiss(View validView, int index) {
        }

        default void onViewDetail(View validView, int index) {
        }

        default void viewHome(View validView) {
        }
    }

    /** Told once the cards are laid out the first time. */
    public interface InitSuccListener {
        void onInitSucc();
    }

    public static final int VANISH_LEFT = 0;
    public static final int VANISH_RIGHT = 1;
    /**
     * Only this many views exist, however many items the adapter has; they are rebound as the
     * stack advances.
     */
    private static final int VIEW_COUNT = 3;

    private final List<View> cards = new ArrayList<>();
    private CardAdapter adapter;
    private CardSwitchListener listener;
    private InitSuccListener initSuccListener;
    private Fragment fragment;
    /**
     * Adapter position of the front card. setIsShowing does not rebind; the new value shows at the
     * next bindCards (setAdapter, notifyDataSetChanged or the end of a throw).
     */
    private int isShowing;
    /**
     * Only stored and returned here.
     */
    private int needCoin;
    /**
     * Never reset, so onInitSucc fires once per panel even if the adapter is replaced later.
     */
    private boolean initDone;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getmFragment() {
        return fragment;
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    public void setInitSuccListener(InitSuccListener initSuccListener) {
        this.initSuccListener = initSuccListener;
    }

    /** Coins a right swipe (greeting) costs. */
    public void setNeedCoin(int needCoin) {
        this.needCoin = needCoin;
    }

    public int getNeedCoin() {
        return needCoin;
    }

    public int getIsShowing() {
        return isShowing;
    }

    public void setIsShowing(int isShowing) {
        this.isShowing = isShowing;
    }

    /** The height of a card. */
    public int getAllHeight() {
        // Falls back to the panel's own height when no cards are inflated.
        return cards.isEmpty() ? getHeight() : cards.get(0).getHeight();
    }

    public void setAdapter(CardAdapter adapter) {
        // Unregistering the old adapter stops its notifyDataSetChanged from rebinding this panel.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(this);
        }
        this.adapter = adapter;
        // Removes every child, not only the cards; with a null adapter the panel is left empty.
        removeAllViews();
        cards.clear();
        if (adapter == null) {
            return;
        }
        adapter.registerObserver(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < VIEW_COUNT; i++) {
            // Passing the panel as parent gives the card its FrameLayout layout params without
            // attaching it yet.
            View card = inflater.inflate(adapter.getLayoutId(), this, false);
            cards.add(card);
            // Inserting each card at child index 0 puts earlier cards later in draw order. After
            // the loop, the children run cards 2, 1, 0, so cards.get(0) is drawn on top.
            addView(card, 0);
        }
        bindCards();
    }

    @Override
    public void onChanged() {
        bindCards();
    }

    private View front() {
        return cards.isEmpty() ? null : cards.get(0);
    }

    private void bindCards() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            // Example: isShowing 4 and count 5 give card 0 position 4 (visible), while cards 1 and
            // 2 (positions 5 and 6) are hidden.
            int position = isShowing + i;
            // A recycled view may still carry a fly-off translation of 1.5 widths or a drag
            // rotation, so every transform is cleared before binding.
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            if (position < count) {
                card.setVisibility(VISIBLE);
                adapter.bindView(card, position);
                // Gives 1.0, 0.95 and 0.90 from front to back, so the waiting cards peek out
                // smaller.
                float scale = 1f - 0.05f * i;
                card.setScaleX(scale);
                card.setScaleY(scale);
            } else {
                card.setVisibility(GONE);
            }
        }
        View front = front();
        // onShow fires on every rebind, including plain data changes, so the same index can be
        // reported again. It stops once the last card has been thrown.
        if (front != null && listener != null && isShowing < count) {
            listener.onShow(front, isShowing);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initDone && !cards.isEmpty()) {
            initDone = true;
            if (initSuccListener != null) {
                initSuccListener.onInitSucc();
            }
        }
    }

    /** Throws the front card away: 0 left, 1 right. */
    public void vanishOnBtnClick(int type) {
        // Any type other than VANISH_RIGHT throws to the left.
        vanish(type == VANISH_RIGHT ? VANISH_RIGHT : VANISH_LEFT, true);
    }

    private void vanish(final int direction, final boolean autoSwipe) {
        final View front = front();
        // Does nothing when no card is left to throw.
        if (front == null || adapter == null || isShowing >= adapter.getCount()) {
            return;
        }
        final int index = isShowing;
        // Example: a width of 1080 thrown right targets 1620 px, fully off-screen; thrown left it
        // targets -1620.
        float target = (direction == VANISH_RIGHT ? 1 : -1) * getWidth() * 1.5f;
        front.animate().translationX(target).setDuration(250).withEndAction(() -> {
            // Moving the thrown view to the end of the list and to child index 0 puts it at the
            // bottom of the draw order, so the old second card becomes both cards.get(0) and the
            // top child.
            cards.remove(front);
            cards.add(front);
            removeView(front);
            addView(front, 0);
            // Uses the index captured when the throw began, not the field's value at the end.
            isShowing = index + 1;
            if (listener != null) {
                // The listener runs before bindCards, so the view it receives still shows the
                // thrown card's data and off-screen translation.
                listener.onCardVanish(front, index, direction, autoSwipe);
            }
            bindCards();
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // The down point is recorded here too because a child may consume the down, and this
            // panel then only sees later events; returning false leaves taps to the children.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance starts a drag; vertical moves stay with the children.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View front = front();
        // With no cards inflated, the panel declines the gesture.
        if (front == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                // The vertical offset is only reported to the listener; the card itself moves
                // horizontally.
                int dy = (int) (ev.getY() - downY);
                if (Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                front.setTranslationX(dx);
                // Rotation is proportional to the drag: a drag of half the width tilts the card
                // 7.5°. Math.max avoids dividing by zero before layout.
                front.setRotation(dx / Math.max(1, getWidth()) * 15f);
                if (listener != null) {
                    listener.onCardMove(front, dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = ev.getX() - downX;
                // A throw needs a real drag past a third of the width; for example, with a width
                // of 1080, dx must exceed 360 px, and its sign picks the side.
                if (dragging && Math.abs(dx) > getWidth() / 3f) {
                    vanish(dx > 0 ? VANISH_RIGHT : VANISH_LEFT, false);
                } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    front.setTranslationX(0);
                    front.setRotation(0);
                    if (listener != null) {
                        listener.onViewDetail(front, isShowing);
                    }
                } else {
                    // Short drags and cancels animate the card back to rest over 200 ms.
                    front.animate().translationX(0).rotation(0).setDuration(200).start();
                    if (listener != null) {
                        listener.onCardReset(front);
                    }
                }
                // Cleared so the next gesture starts as a possible tap.
                dragging = false;
                return true;
            }
            default:
                return true;
        }
    }
}
