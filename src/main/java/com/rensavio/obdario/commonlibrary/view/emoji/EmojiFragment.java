/*
 * Builds the emoji panel entirely in code: a fixed-height, scrolling, eight-column grid of the
 * panel's emoji ending in a delete cell, and optionally a centered row of two game labels. The
 * listener is set directly or looked up in onAttach, and each tap handler reads it at tap time, so
 * a tap with no listener is dropped. An emoji tap also records the pick in EmojiCache before the
 * listener hears of it. The arguments are read in two places: onAttach takes KEY_OPEN_EXPRESS, and
 * onCreateView takes KEY_OPEN_SMALL_GAME.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;

import java.util.List;

/**
 * The emoji panel under a chat or comment input: a grid of emoji with a delete key, and (argument
 * KEY_OPEN_SMALL_GAME) a page of small games (dice, rock-paper-scissors). Picks go to the host
 * activity (or parent fragment) when it is an {@link OnEmojiItemClickedListener}: an emoji or the
 * delete key to onEmojiItemClicked, a game to onSmallGameSelected with page position 2. The
 * screens name the listener in many ways; every name below is the same listener, and each
 * callback hands on to the next name by default so a host overrides the one it uses.
 */
public class EmojiFragment extends Fragment {

    public static final String KEY_OPEN_EXPRESS = "KEY_OPEN_EXPRESS";
    public static final String KEY_OPEN_SMALL_GAME = "KEY_OPEN_SMALL_GAME";
    /** Page position of the small games, as the hosts expect it. */
    public static final int POSITION_SMALL_GAME = 2;

    /** Told what was picked in the panel. */
    public interface OnEmojiItemClickedListener {
        /** An emoji was tapped (isDelete false), or the delete key (isDelete true, emoji null). */
        default void onEmojiItemClicked(boolean isDelete, RensaVioEmojiData emoji) {
            // The fragment calls only this method for emoji and delete taps. A host that overrides
            // just onEmojiAction still receives them, through two default hops. A host that
            // overrides this method without calling the default breaks the chain.
            onEmojiSelected(isDelete, emoji);
        }

        default void onEmojiSelected(boolean isDelete, RensaVioEmojiData emoji) {
            onEmojiAction(isDelete, emoji);
        }

        /**
         * End of the chain: with no override anywhere along it, emoji and delete taps are ignored.
         */
        default void onEmojiAction(boolean isDelete, RensaVioEmojiData emoji) {
        }

        /** An expression of a group was tapped. */
        default void onExpressionClicked(int group, ExpressionImageInfo info) {
            // Hands on to onExpressionClick, whose default does nothing.
            onExpressionClick(group, info);
        }

        default void onExpressionClick(int group, ExpressionImageInfo info) {
        }

        /** A small game was picked on the page at position. */
        default void onSmallGameSelected(int position, SmallGameInfo info) {
        }
    }

    /**
     * None of these interfaces adds a method, so a host implementing any one of them is an
     * OnEmojiItemClickedListener and is found by the instanceof checks in onAttach.
     */
    public interface OnEmojiSelectedListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiDeleteListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiAddListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiPanelListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiInputListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiOpenListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiCollectListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiSendListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiSendListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiPanelListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiStateListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiActionListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiPageListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiCallback extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiPackListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiSelectListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiLongClickListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiTabListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiTabChangeListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiDownloadListener extends OnEmojiItemClickedListener {
    }

    public interface OnViewInitListener extends OnEmojiItemClickedListener {
    }

    public interface OnFragmentInitListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiTabListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiDeleteListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiStateListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiSwitchListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiPageListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiSelectListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiBackListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiClickListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiClickListener extends OnEmojiItemClickedListener {
    }

    public interface ExpressionClickListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiLongClickListener extends OnEmojiItemClickedListener {
    }

    public interface EmojiInputListener extends OnEmojiItemClickedListener {
    }

    public interface ExpressSendListener extends OnEmojiItemClickedListener {
    }

    public interface GifSelectListener extends OnEmojiItemClickedListener {
    }

    public interface SmallGameListener extends OnEmojiItemClickedListener {
    }

    public interface PanelStateListener extends OnEmojiItemClickedListener {
    }

    public interface OnCustomEmojiListener extends OnEmojiItemClickedListener {
    }

    public interface ExpressionCallback extends OnEmojiItemClickedListener {
    }

    public interface SmallGameCallback extends OnEmojiItemClickedListener {
    }

    public interface PanelStateCallback extends OnEmojiItemClickedListener {
    }

    public interface InputCallback extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiChangeListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiPanelShowListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiGroupListener extends OnEmojiItemClickedListener {
    }

    public interface OnBigEmojiClickListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiItemClickListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiCategoryListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiSizeListener extends OnEmojiItemClickedListener {
    }

    public interface OnEmojiBackspaceListener extends OnEmojiItemClickedListener {
    }

    public interface AtUserListener extends OnEmojiItemClickedListener {
    }

    /**
     * Stays null when neither setOnEmojiItemClickedListener nor onAttach supplies one; each tap
     * handler checks for null before calling it.
     */
    private OnEmojiItemClickedListener listener;
    /**
     * Only stored and returned here. On attach, the KEY_OPEN_EXPRESS argument overwrites it when
     * the bundle holds that key.
     */
    private boolean expressOpen;

    /**
     * args may be null. onAttach then leaves expressOpen as it is, and onCreateView builds no game
     * row.
     */
    public static EmojiFragment newInstance(Bundle args) {
        EmojiFragment f = new EmojiFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * A listener set before attach takes precedence, because onAttach only looks one up while this
     * field is null.
     */
    public void setOnEmojiItemClickedListener(OnEmojiItemClickedListener listener) {
        this.listener = listener;
    }

    /** Whether the host's expressions are on (the expressions themselves are the host's panel). */
    public void setExpressOpen(boolean open) {
        this.expressOpen = open;
    }

    public boolean isExpressOpen() {
        return expressOpen;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked before the context, so a panel nested in a fragment
        // reports there even when the activity also implements the listener.
        if (listener == null) {
            if (getParentFragment() instanceof OnEmojiItemClickedListener) {
                listener = (OnEmojiItemClickedListener) getParentFragment();
            } else if (context instanceof OnEmojiItemClickedListener) {
                listener = (OnEmojiItemClickedListener) context;
            }
        }
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so a value set through setExpressOpen before
            // attach survives unless the bundle carries the key.
            expressOpen = args.getBoolean(KEY_OPEN_EXPRESS, expressOpen);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater's context carries the theme, and every view below is created in code, with
        // no layout resource.
        Context ctx = inflater.getContext();
        // Sizes below are dp multiplied by density; at density 2.0 a 40dp cell is 80 px and the
        // 200dp scroll area is 400 px.
        float dp = ctx.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        ScrollView scroll = new ScrollView(ctx);
        GridLayout grid = new GridLayout(ctx);
        // The panel has 100 emoji plus the delete cell, so 101 cells fill 12 full rows of 8 and a
        // last row of 5. At 40dp per row those 13 rows are 520dp, taller than the 200dp scroll
        // area, hence the ScrollView.
        grid.setColumnCount(8);
        int cell = (int) (40 * dp);
        // Returns one cached unmodifiable list, so each panel shows the same emoji objects in
        // panel order.
        List<RensaVioEmojiData> emojis = EmojiCategory.getAll();
        for (final RensaVioEmojiData emoji : emojis) {
            grid.addView(cell(ctx, emoji.getFormatContent(), cell, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is recorded even when no listener is attached.
                    EmojiCache.getInstance().addRecent(emoji);
                    if (listener != null) listener.onEmojiItemClicked(false, emoji);
                }
            }));
        }
        // Added after the loop, so the delete key is always the grid's last cell. Its taps report
        // isDelete true with a null emoji and never touch the recent list.
        TextView delete = cell(ctx, "\u232B", cell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEmojiItemClicked(true, null);
            }
        });
        // The cell shows only an erase glyph, so this gives accessibility services a word to read.
        delete.setContentDescription("delete");
        grid.addView(delete);
        scroll.addView(grid);
        // The grid area is full width and a fixed 200dp tall, whatever the container offers.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * dp)));

        Bundle args = getArguments();
        // The game row appears only when arguments exist and hold the flag as true; a missing key
        // counts as false.
        if (args != null && args.getBoolean(KEY_OPEN_SMALL_GAME, false)) {
            LinearLayout games = new LinearLayout(ctx);
            games.setOrientation(LinearLayout.HORIZONTAL);
            games.setGravity(Gravity.CENTER);
            games.addView(game(ctx, new SmallGameInfo(SmallGameInfo.TYPE_DICE, "骰子")));
            games.addView(game(ctx, new SmallGameInfo(SmallGameInfo.TYPE_FINGER_GUESS, "猜拳")));
            // Placed below the scroll area, so the panel grows by 48dp when games are shown.
            root.addView(games, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        }
        return root;
    }

    /**
     * Makes one square grid cell of size pixels by size pixels, with 22sp centered text, wired to
     * the given click handler.
     */
    private TextView cell(Context ctx, String text, int size, View.OnClickListener click) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv.setGravity(Gravity.CENTER);
        // The GridLayout params are built from a plain width and height pair, giving the cell an
        // exact size in both directions.
        tv.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
        tv.setOnClickListener(click);
        return tv;
    }

    /**
     * Each game label is a centered 14sp dark gray text whose tap reports its own info.
     */
    private TextView game(Context ctx, final SmallGameInfo info) {
        TextView tv = new TextView(ctx);
        tv.setText(info.getName());
        tv.setTextColor(Color.DKGRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // These padding values are pixels as given, not scaled by density.
        tv.setPadding(40, 0, 40, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both games report the same position, POSITION_SMALL_GAME (2); only info tells
                // the listener which game was picked.
                if (listener != null) listener.onSmallGameSelected(POSITION_SMALL_GAME, info);
            }
        });
        return tv;
    }
}
