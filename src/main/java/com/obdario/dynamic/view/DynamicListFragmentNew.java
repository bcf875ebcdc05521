package com.obdario.dynamic.view;

import androidx.fragment.app.Fragment;

/** The posts list. needRefresh asks it to reload when next shown (set at logout). */
public class DynamicListFragmentNew extends Fragment {

    public static boolean needRefresh;
}
