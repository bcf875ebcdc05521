/*
 * Base fragment for friend lists that inflates a layout holding a refresh layout, a RecyclerView
 * and a container for an optional extra layout. onCreate reads the "name" argument. onViewCreated
 * then looks up the shared views for subclasses and inserts the layout whose id the subclass
 * returns from getChildLayoutId.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseFriendsFragment extends BaseLazyFragment {

    protected String              name;
    protected RecyclerView        recyclerView;
    protected SmartRefreshLayout  refreshLayout;

    private View rootView;
    private FrameLayout childContainer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle; name stays null when the bundle has no "name" entry.
        name = getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends_recyclerview,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        childContainer = rootView.findViewById(R.id.fl_childlayout_container);
        refreshLayout =  rootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        recyclerView =   rootView.findViewById(com.rensavio.im.R.id.recyclerView);
        // Runs after the view lookups, so childContainer is already set when addChildLayout adds
        // to it.
        addChildLayout();
    }

    /**
     * 子布局的资源 id，返回 0 表示不添加子布局
     */
    protected abstract int getChildLayoutId();

    /**
     * getChildLayoutId is called twice here, so it must return the same id each time; a return of
     * 0 skips the child layout entirely.
     */
    private void addChildLayout(){
        if(getChildLayoutId() != 0){
            View childLayoutView = getLayoutInflater().inflate(getChildLayoutId(), null);
            if(childLayoutView != null) {
                childContainer.addView(childLayoutView);
            }
        }
    }


}
