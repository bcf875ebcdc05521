/*
 * Offers two ways to invite people to a family, built in code from the intent extras. The WeChat
 * row passes the fields of the shareEntity_weixin entity to ShareStats.shareToWechat. The in-app
 * row opens FriendsActivity with fromPage, shareBody and familyId. Cancel closes the page.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.share.data.ShareStats;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

/**
 * Invites people to a family: to WeChat (extra shareEntity_weixin) or to friends in the app
 * (share_obdario_friend: opens the friend picker from this page with the share text and family id).
 */
public class FamilyShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing. Without the WeChat entity its row does nothing. Without the
        // friend entity the picker gets an empty body.
        final ShareEntity weixin = (ShareEntity) getIntent().getSerializableExtra("shareEntity_weixin");
        final ShareEntity friend = (ShareEntity) getIntent().getSerializableExtra("share_obdario_friend");
        final String familyId = getIntent().getStringExtra("familyId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView toWechat = new TextView(this);
        toWechat.setText("微信好友");
        toWechat.setOnClickListener(v -> {
            if (weixin != null) {
                // The title and the body are each passed twice, and the third text argument is "".
                ShareStats.shareToWechat(this, weixin.getImgurl(), weixin.getUrl(), weixin.getTitle(), weixin.getTitle(),
                        weixin.getBody(), weixin.getBody(), "", weixin.getAppid());
            }
        });
        TextView toFriends = new TextView(this);
        toFriends.setText("站内好友");
        toFriends.setOnClickListener(v -> {
            Intent intent = new Intent(this, FriendsActivity.class);
            // fromPage is this class's fully qualified name.
            intent.putExtra("fromPage", FamilyShareActivity.class.getName());
            intent.putExtra("shareBody", friend != null ? friend.getBody() : "");
            intent.putExtra("familyId", familyId);
            startActivity(intent);
        });
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        root.addView(toWechat);
        root.addView(toFriends);
        root.addView(cancel);
        setContentView(root);
    }
}
