package com.obdario.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.view.fragment.MyRingFragment;
import com.obdario.view.fragment.MySuperNumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of "my props", one per tab: the ring page for a tab whose key names rings, the super
 * number page for one that names super numbers; a tab of another kind gets an empty page. Each
 * page is made once per setTypeList, so getItem gives the same fragment every time.
 */
public class PropsPagerAdapter extends FragmentPagerAdapter {

    private final List<ChatSquareListBean.TabListBean> tabs = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    public PropsPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setTypeList(List<ChatSquareListBean.TabListBean> list) {
        tabs.clear();
        pages.clear();
        if (list != null) {
            for (ChatSquareListBean.TabListBean tab : list) {
                tabs.add(tab);
                pages.add(pageFor(tab == null ? null : tab.getTab()));
            }
        }
        notifyDataSetChanged();
    }

    /** The page for a tab key. */
    static Fragment pageFor(String tab) {
        String key = tab == null ? "" : tab.toLowerCase();
        if (key.contains("ring")) {
            return new MyRingFragment();
        }
        if (key.contains("super") || key.contains("num")) {
            return new MySuperNumFragment();
        }
        return new Fragment();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ChatSquareListBean.TabListBean tab = tabs.get(position);
        return tab == null || tab.getName() == null ? "" : tab.getName();
    }
}
