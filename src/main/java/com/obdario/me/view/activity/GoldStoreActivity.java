/*
 * Shows the gold store's entries in a vertical RecyclerView. onCreate sets up an empty
 * GoldStoreAdapter, registers GoldStorePresenterImpl and asks it for the store. showGoldStore then
 * replaces the adapter's data. The presenter is released in onDestroy.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.me.model.bean.GoldStoreBean;
import com.obdario.me.view.adapter.GoldStoreAdapter;
import com.obdario.mvp.GoldStoreContract;
import com.obdario.mvp.GoldStorePresenterImpl;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;

/**
 * The gold coin store (obdario://gold_store): the store's entries (GoldStorePresenterImpl), each an
 * image whose tap opens its link.
 */
public class GoldStoreActivity extends BaseActivity implements GoldStoreContract.GoldStoreView {

    private GoldStoreContract.GoldStorePresenter presenter;
    private GoldStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_store);
        adapter = new GoldStoreAdapter(new ArrayList<GoldStoreBean.ListBean>());
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // setPresenter is the only place that sets presenter, which is used on the next line, so
        // the constructor must call it before returning.
        new GoldStorePresenterImpl(this);
        presenter.loadGoldStore();
    }

    @Override
    public void setPresenter(GoldStoreContract.GoldStorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGoldStore(GoldStoreBean result) {
        // result must not be null; only its data may be, and null data empties the list.
        adapter.setNewData(result.getData() == null ? new ArrayList<GoldStoreBean.ListBean>() : result.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter on destroy stops later answers from reaching this screen.
        presenter.destroy();
    }
}
