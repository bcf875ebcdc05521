/*
 * Builds six voice entries by joining three tables of the same order index by index, and shows
 * them in a three-column grid pop-up. A tap stores the tapped cell's position in AppConfig as the
 * chosen voice type, redraws the grid and closes the pop-up. The grid position therefore doubles
 * as the voice type, so the tables' order decides which type each cell stores.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obdario.R;
import com.obdario.chat.adapter.ChangeVoiceGridAdapter;
import com.obdario.chat.entity.ChangeVoiceEntity;
import com.obdario.control.init.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The voice changer of the chat's call: a grid of voices (0 original, 1 man, 2 woman, 3 child,
 * 4 cat, 5 "ktv"); the chosen one is kept as CHANGE_VOICE_TYPE.
 */
public class ChangeVoicePopWindow extends PopupWindow {
    public static final String KEY_CHANGE_VOICE_TYPE = "CHANGE_VOICE_TYPE";

    /** The voices' icons, by voice type. */
    public static final List<Integer> voiceIcons = Collections.unmodifiableList(Arrays.asList(
            R.drawable.change_original_icon,
            R.drawable.change_man_icon,
            R.drawable.change_woman_icon,
            R.drawable.change_child_icon,
            R.drawable.change_cat_icon,
            R.drawable.change_ktv_icon));

    private static final int[] SELECTED_ICONS = {
            R.drawable.change_original_icon_selected,
            R.drawable.change_man_icon_selected,
            R.drawable.change_woman_icon_selected,
            R.drawable.change_child_icon_selected,
            R.drawable.change_cat_icon_selected,
            R.drawable.change_ktv_icon_selected
    };

    private static final int[] TITLES = {
            R.string.change_voice_original,
            R.string.change_voice_man,
            R.string.change_voice_woman,
            R.string.change_voice_child,
            R.string.change_voice_cat,
            R.string.change_voice_ktv
    };

    private final ChangeVoiceGridAdapter adapter;

    public ChangeVoicePopWindow(Context context) {
        super(context);
        List<ChangeVoiceEntity> voices = new ArrayList<>();
        // The loop's bound comes from voiceIcons, so that list sets the number of cells.
        for (int i = 0; i < voiceIcons.size(); i++) {
            voices.add(new ChangeVoiceEntity(voiceIcons.get(i), SELECTED_ICONS[i], TITLES[i]));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        adapter = new ChangeVoiceGridAdapter(context, voices);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as text: a tap on the third cell stores "2", the woman's
                // voice.
                AppConfig.putString(KEY_CHANGE_VOICE_TYPE, String.valueOf(position));
                // The adapter is told its data changed, so the cells are drawn again after the new
                // choice is stored.
                adapter.notifyDataSetChanged();
                hide();
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Shows the grid above the anchor (the chat's bottom bar). */
    public void show(View anchor) {
        // An anchor without a window token isn't attached to a window, so showing is skipped.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
        }
    }

    /**
     * The isShowing check makes a call on a closed pop-up do nothing.
     */
    public void hide() {
        if (isShowing()) dismiss();
    }
}
