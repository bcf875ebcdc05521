package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.utils.FragmentUtils;

import com.obdario.control.init.AppConfig;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;

import java.util.List;

/**
 * The live beauty panel (opened by FragmentUtils.showBeautyFragment). The code reads the level
 * the user chose (kept in AppConfig, the config's current level until one is chosen) and looks a
 * level up in the beauty config. The panel lists the config's levels (a tap chooses one and hands it to the panel's
 * callback as action 9100) and the four custom values the beauty data reads (whiten, smoothing, big eyes, small face:
 * actions 9101-9104, kept under the keys BeautyUtils.getBeautyLevelData reads).
 */
public class LiveBeautyConfigFragment extends Fragment {

    /** AppConfig key of the chosen level. */
    public static final String KEY_SELECTED_LEVEL = "beauty_selected_level";

    /** The chosen level: the saved choice, else the config's current level, else 0. */
    public static int getSelectedLevel() {
        BeautyConfig config = LiveListFragment.beautyConfig;
        int fallback = config == null ? 0 : config.getCurLevel();
        return AppConfig.getInt(KEY_SELECTED_LEVEL, fallback);
    }

    private static final String[][] CUSTOM = {{"美白", "meibai_", "9101"}, {"磨皮", "meiyan_", "9102"},
            {"大眼", "dayan_", "9103"}, {"小脸", "shoulian_", "9104"}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        BeautyConfig config = LiveListFragment.beautyConfig;
        if (config != null && config.getBeauty() != null) {
            for (final BeautyLevel level : config.getBeauty()) {
                TextView row = new TextView(inflater.getContext());
                row.setText(level.getName());
                row.setOnClickListener(v -> {
                    setSelectedLevel(level.getLevel());
                    AppConfig.putInt("seted_level__", 0);
                    ActionCallback callback = FragmentUtils.getBeautyCallback();
                    if (callback != null) {
                        callback.onAction(9100, level);
                    }
                });
                panel.addView(row);
            }
        }
        for (final String[] custom : CUSTOM) {
            TextView label = new TextView(inflater.getContext());
            label.setText(custom[0]);
            panel.addView(label);
            SeekBar bar = new SeekBar(inflater.getContext());
            bar.setMax(100);
            bar.setProgress(Math.max(0, AppConfig.getInt(custom[1], 0)));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    AppConfig.putInt(custom[1], progress);
                    AppConfig.putInt("seted_level__", 1);
                    ActionCallback callback = FragmentUtils.getBeautyCallback();
                    if (callback != null) {
                        callback.onAction(Integer.parseInt(custom[2]), progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            panel.addView(bar);
        }
        return panel;
    }

    /** Saves the chosen level. */
    public static void setSelectedLevel(int level) {
        AppConfig.putInt(KEY_SELECTED_LEVEL, level);
    }

    /**
     * The config's beauty level with that number (its "level"), else the one at that index,
     * else null when there is no config or no such level.
     */
    public static BeautyLevel findBeautyLevel(int level) {
        BeautyConfig config = LiveListFragment.beautyConfig;
        List<BeautyLevel> levels = config == null ? null : config.getBeauty();
        if (levels == null || levels.isEmpty()) {
            return null;
        }
        for (BeautyLevel l : levels) {
            if (l != null && l.getLevel() == level) {
                return l;
            }
        }
        return level >= 0 && level < levels.size() ? levels.get(level) : null;
    }
}
