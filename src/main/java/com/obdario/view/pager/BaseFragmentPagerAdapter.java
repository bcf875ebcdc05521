/*
 * Adapts a list of data items to ViewPager pages, one fragment per item. fragments runs parallel
 * to typeList with null slots that getItem fills on first use, so each position's fragment is made
 * once and reused. instantiateItem and destroyItem only queue attach, add, detach or remove steps
 * on one shared transaction, and finishUpdate commits it, so both must run between the pager's
 * startUpdate and finishUpdate calls. getItemPosition reports POSITION_NONE for fragments no
 * longer in the list, which makes the pager destroy them.
 */
package com.obdario.view.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of fragments built from a list of tab items: generateFragment makes each page once (kept so that
 * getItem returns the page in use), getPageTitle names its tab. Pages are attached to the activity's
 * fragment manager inside the pager and detached when they leave it; pages replaced by setTypeList are removed.
 */
public abstract class BaseFragmentPagerAdapter<T> extends PagerAdapter {

    protected final FragmentActivity activity;
    protected final Context mContext;
    private final FragmentManager fragmentManager;
    private final List<T> typeList = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Pending transaction shared by instantiateItem and destroyItem; either opens it lazily, and
     * finishUpdate commits and clears it.
     */
    private FragmentTransaction transaction;
    /**
     * The page the pager marks as current; only it gets a true user-visible hint.
     */
    private Fragment primary;

    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.mContext = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public abstract Fragment generateFragment(int position, T data);

    public abstract CharSequence getPageTitle(int position, T data);

    public void setTypeList(List<T> list) {
        FragmentTransaction removal = fragmentManager.beginTransaction();
        for (Fragment old : fragments) {
            // Only detached old pages are removed here; pages still attached in the pager are
            // removed later by destroyItem, once getItemPosition reports them gone.
            if (old != null && old.isDetached()) {
                removal.remove(old);
            }
        }
        removal.commitNowAllowingStateLoss();
        typeList.clear();
        fragments.clear();
        if (list != null) {
            typeList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                // Null slots keep fragments the same size as typeList, so getItem can index it
                // directly.
                fragments.add(null);
            }
        }
        notifyDataSetChanged();
    }

    public T getData(int position) {
        // Out-of-range positions give null here, while getItem and getPageTitle index the list
        // directly and throw.
        return position >= 0 && position < typeList.size() ? typeList.get(position) : null;
    }

    /** The page fragment at position, made on first use. */
    public Fragment getItem(int position) {
        Fragment f = fragments.get(position);
        if (f == null) {
            f = generateFragment(position, typeList.get(position));
            fragments.set(position, f);
        }
        return f;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitle(position, typeList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Example: container id 7 and position 2 give the tag pager:7:2.
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = getItem(position);
        // A fragment made earlier is reattached instead of being added a second time.
        if (fragment.isAdded() || fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // A page still in the list is only detached, which keeps its instance for reuse; a page
        // replaced by setTypeList is removed.
        if (fragments.contains(object)) {
            transaction.detach((Fragment) object);
        } else {
            transaction.remove((Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setUserVisibleHint(false);
            }
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits at once, even after the activity has saved its state, so the queued steps
            // take effect before this returns.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
