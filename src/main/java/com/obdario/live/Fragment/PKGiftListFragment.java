package com.obdario.live.Fragment;

/** The list of PK stake gifts; pkDuration is the PK length shown with it (e.g. "10分钟"). */
public class PKGiftListFragment extends BaseFragment {
    public static String pkDuration = "10分钟";
}
