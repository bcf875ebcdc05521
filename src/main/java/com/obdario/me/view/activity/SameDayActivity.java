/*
 * Shows a same-day match. onCreate reads the matched user from the map extra, wires the action
 * button, creates the presenter and asks it to open the match for destUserId. Both results write
 * their content into tvResult, so whichever arrives last is what shows. Both errors only show a
 * toast.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayOpenBean;
import com.obdario.mvp.SameDayContract;
import com.obdario.mvp.SameDayPresenterImpl;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.Map;

/**
 * The same-day matching screen (obdario://same_day): the user the match found (me_SAME_DAY_DATA:
 * userid, nickname, content), what the two share (SameDayPresenterImpl.openSameDay) and the same-day
 * action with that user (doSameDay).
 */
public class SameDayActivity extends BaseActivity implements SameDayContract.SameDayView {

    private SameDayContract.SameDayPresenter presenter;
    private TextView tvResult;
    private String destUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_day);
        tvResult = findViewById(R.id.tv_result);
        // Cast to a raw map; each value is read with String.valueOf and a missing one becomes "",
        // so destUserId is "" when the extra or its userid is absent.
        Map<?, ?> data = (Map<?, ?>) getIntent().getSerializableExtra("me_SAME_DAY_DATA");
        if (data != null) {
            destUserId = data.get("userid") == null ? "" : String.valueOf(data.get("userid"));
            ((TextView) findViewById(R.id.tv_nickname)).setText(data.get("nickname") == null ? "" : String.valueOf(data.get("nickname")));
            ((TextView) findViewById(R.id.tv_content)).setText(data.get("content") == null ? "" : String.valueOf(data.get("content")));
        }
        findViewById(R.id.tv_same_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destUserId is read at tap time; the current user's id comes from UserManager.
                presenter.doSameDay(UserManager.getInstance().getUserId(), destUserId);
            }
        });
        // presenter is assigned only in setPresenter, so the call below needs this constructor to
        // have passed itself back through it.
        new SameDayPresenterImpl(this);
        presenter.openSameDay(destUserId);
    }

    @Override
    public void setPresenter(SameDayContract.SameDayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOpenResult(SameDayOpenBean result) {
        // A null result leaves the previous text as it is.
        if (result != null) {
            tvResult.setText(result.getContent());
        }
    }

    @Override
    public void showDoResult(SameDayDoBean result) {
        if (result != null) {
            tvResult.setText(result.getContent());
        }
    }

    @Override
    public void showDoError(ErrorItem errorItem) {
        ToastUtil.show(errorItem.getMessage());
    }

    @Override
    public void showOpenError(ErrorItem errorItem) {
        ToastUtil.show(errorItem.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown.
        presenter.destroy();
    }
}
