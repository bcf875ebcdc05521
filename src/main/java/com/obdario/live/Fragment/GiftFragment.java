package com.obdario.live.Fragment;

import com.obdario.gift.view.fragment.GiftCommonFragment;

/**
 * The gift panel of a live room (scene "live"). The tab, page and gift last chosen are kept across
 * openings so the panel reopens where the user left it; rooms reset them when entered.
 */
public class GiftFragment extends GiftCommonFragment {
    public static int selectedTabIndex;
    public static int selectedPageIndex;
    public static int selectedGiftIndex;
    /** How many of the chosen gift are sent at once (0: the panel's default of one). */
    public static int selectedGiftCount;
    /** True while a live room's gift panel is on screen. */
    public static boolean isShowing;

    public GiftFragment() {
        super("live");
    }

    public static void resetSelection() {
        selectedTabIndex = 0;
        selectedPageIndex = 0;
        selectedGiftIndex = 0;
        selectedGiftCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = !isHidden();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShowing = !hidden && isResumed();
    }

    @Override
    public void onDestroyView() {
        isShowing = false;
        super.onDestroyView();
    }

    /** Hides the gift panel (the room's gift button shows it again). */
    public void closeGiftLayout() {
        isShowing = false;
        if (isAdded() && !isHidden() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }
}
