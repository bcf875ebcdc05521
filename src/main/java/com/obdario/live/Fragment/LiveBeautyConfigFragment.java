package com.obdario.live.Fragment;

import androidx.fragment.app.Fragment;

import com.obdario.control.init.AppConfig;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;

import java.util.List;

/**
 * The live beauty panel (opened by FragmentUtils.showBeautyFragment). The code reads the level
 * the user chose (kept in AppConfig, the config's current level until one is chosen) and looks a
 * level up in the beauty config.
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
