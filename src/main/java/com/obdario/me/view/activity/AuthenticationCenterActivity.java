/*
 * Shows the verification centre as one RecyclerView built from the answer of
 * GetVerifyinfoAsyncTask. The task runs on every onResume, and doAfterAscTask rebuilds the whole
 * list each time. The list holds an optional tips row first, then the server's verification rows
 * in their order, then an optional bottom text row. MultiTypeAdapter picks each row's binder by
 * the row object's class, and tapping a verification row passes its tag to DeepLinkHandler.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.view.adapter.binder.AuthenticationCenterBinder;
import com.obdario.me.view.adapter.binder.AuthenticationCenterTipsBinder;
import com.obdario.me.view.adapter.binder.AuthenticationCenterTopTipsBinder;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The verification centre (obdario://verifycenter): the tips line, each verification and its
 * state, and the text below them, as the server gives them; a row opens its link.
 */
public class AuthenticationCenterActivity extends BaseActivity implements AsyncTaskCallback {

    private MultiTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_center);
        adapter = new MultiTypeAdapter();
        AuthenticationCenterBinder itemBinder = new AuthenticationCenterBinder();
        // A row with an empty tag does nothing on tap; any other tag is handed to DeepLinkHandler
        // as a link.
        itemBinder.setOnItemClickListener((View view, GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean item) -> {
            if (StringUtils2.isNotEmpty(item.getTag())) {
                DeepLinkHandler.handle(item.getTag(), this);
            }
        });
        AuthenticationCenterTipsBinder tipsBinder = new AuthenticationCenterTipsBinder();
        tipsBinder.setFaceGifHelper(new FaceGifHelper(this));
        // Each bean class needs its binder registered here before setItems; a row whose class has
        // no binder here cannot be bound.
        adapter.register(AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean.class, new AuthenticationCenterTopTipsBinder());
        adapter.register(GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean.class, itemBinder);
        adapter.register(AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean.class, tipsBinder);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes each row's state after the user comes back from a
        // verification opened from this list.
        new GetVerifyinfoAsyncTask(this).executeTask();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // The callback's argument is only a BaseBean; any other answer type is ignored and the
        // current list stays.
        if (!(baseBean instanceof GetVerifyinfoAsyncTask.GetVerifyInfoBean)) {
            return;
        }
        GetVerifyinfoAsyncTask.GetVerifyInfoBean bean = (GetVerifyinfoAsyncTask.GetVerifyInfoBean) baseBean;
        // Items are always rebuilt from scratch, so rows from an earlier load never stay behind.
        Items items = new Items();
        if (StringUtils2.isNotEmpty(bean.getTips())) {
            AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean top = new AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean();
            top.setTips(bean.getTips());
            items.add(top);
        }
        if (bean.getData() != null) {
            // Null data gives a list with at most the two text rows; server rows are added in the
            // order they arrive.
            items.addAll(bean.getData());
        }
        if (StringUtils2.isNotEmpty(bean.getBottom_content())) {
            AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean bottom = new AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean();
            bottom.setBottomContent(bean.getBottom_content());
            items.add(bottom);
        }
        // The adapter gets a new list each time, so notifyDataSetChanged redraws every row.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
