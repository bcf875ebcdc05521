package com.obdario.live.activity;

import android.os.Bundle;
import android.view.View;

import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.view.BaseActivity;

/**
 * The invite-for-rewards page the main screen's red packet opens (obdario://invite_for_red_paper): its
 * button opens the invite poster dialog (posters and share buttons fetched from the server).
 */
public class InviteForRedPaperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_for_red_paper);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkHandler.handleUrl("obdario://open_invite_dialog?comefrom=red_paper", InviteForRedPaperActivity.this);
            }
        });
    }
}
