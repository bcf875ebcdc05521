package com.obdario.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.Fragment.LiveShareFragment;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

/**
 * Shows the live share panel as its own screen (extras: "userInfo" the anchor, "from" the share scene, "share_roomid").
 * shareType records which channel the last share went to (1 QQ chat, 2 QQ zone) so the playing
 * screen can hand the QQ result back to the right listener.
 */
public class LiveShareActivity extends FragmentActivity {
    public static int shareType = 0;

    /**
     * The live share template of the app config: the anchor's own template when anchorId is the
     * current user, the viewers' one otherwise. Never null: without a template, the URL is empty.
     */
    public static ShareEntity getShareEntity(String anchorId) {
        UserInfo me = ApplicationBase.getUserInfo();
        boolean mine = me != null && me.getUserid() != null && me.getUserid().equals(anchorId);
        String json = AppConfig.getString(mine ? "live_share_main" : "live_share_user", "");
        ShareEntity entity = null;
        if (json != null && json.length() > 0) {
            try {
                entity = new Gson().fromJson(json, ShareEntity.class);
            } catch (RuntimeException ignored) {
                entity = null;
            }
        }
        if (entity == null) {
            entity = new ShareEntity();
        }
        if (entity.getUrl() == null) {
            entity.setUrl("");
        }
        entity.setAppid(AppConfig.getString("wx_share_key", ""));
        return entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            LiveShareFragment fragment = new LiveShareFragment();
            fragment.setShareScene(getIntent().getIntExtra("from", 0));
            fragment.setRoomId(getIntent().getStringExtra("share_roomid"));
            Object user = getIntent().getSerializableExtra("userInfo");
            if (user instanceof UserInfo) {
                fragment.setUserInfo((UserInfo) user);
            }
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment, "LiveShareFragment").commit();
        }
    }
}
