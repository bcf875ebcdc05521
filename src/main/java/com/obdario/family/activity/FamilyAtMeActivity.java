/*
 * Builds a plain list of rows and fills it from three sources: stored room messages flagged as
 * mentions of the user, mentions broadcast while the page exists, and gift events from the event
 * bus. Every row, whatever its source, ends the screen with a result carrying the row's type and
 * the other user's id, name and avatar. The receiver is registered in onCreate and unregistered in
 * onDestroy, while isActive follows only the resumed state.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What in a room is for the user (extra family_at_me_sendbean_key: the room's SendBean): the messages that mention the
 * user, kept in the user's store and handed on by the room while this page is open (ACTION_AT_ME_MESSAGE), and the
 * gifts the user receives meanwhile (EVENT_CODE_0096). A tapped mention goes back to be answered with a mention
 * (family_at_me_type_key 1), a tapped gift to send one back (2), with FAMILY_USER_ID_KEY, family_user_name_key and
 * FAMILY_USER_avatar_KEY.
 */
@EventSubscriber
public class FamilyAtMeActivity extends BaseActivity {

    /** True while the screen is in front. */
    public static boolean isActive;

    private LinearLayout listLayout;

    private final BroadcastReceiver atMeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object message = intent.getSerializableExtra("chatMessage");
            if (message instanceof ChatMessage) {
                addMention((ChatMessage) message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        setContentView(scroll);
        // Without a SendBean carrying a room id no stored mentions are listed, though live ones
        // still arrive.
        Object bean = getIntent().getSerializableExtra("family_at_me_sendbean_key");
        String me = UserManager.getInstance().getUserId();
        if (bean instanceof SendBean && ((SendBean) bean).init != null && ((SendBean) bean).init.room_id != null) {
            for (ChatMessage m : ChatMessageDao.getInstance(me).queryRoom(((SendBean) bean).init.room_id)) {
                // Only messages whose isatme flag is "1" and that are addressed to this user; the
                // constant comes first, so a null flag simply does not match.
                if ("1".equals(m.getIsatme()) && me.equals(m.getToUserid())) {
                    addMention(m);
                }
            }
        }
        // Registered after the stored mentions are listed, so live ones appear below them.
        registerReceiver(atMeReceiver, new IntentFilter(BroadcastActions.ACTION_AT_ME_MESSAGE));
    }

    private void addMention(final ChatMessage message) {
        // Unwraps each tag element to its inner text, e.g. <tag url="x">@name</tag> hi becomes
        // @name hi; String.valueOf turns a null body into "null".
        String body = String.valueOf(message.getBody()).replaceAll("<tag url=\"[^\"]*\">(.*?)</tag>", "$1"); // mentions as their text
        addRow(message.getShowName() + "：" + body, 1, message.getFromUserid(), message.getShowName(),
                message.getUserExt() != null ? message.getUserExt().avatar : "");
    }

    private void addRow(String text, final int type, final String userId, final String nickname, final String avatar) {
        TextView row = new TextView(this);
        row.setPadding(32, 24, 32, 24);
        row.setText(text);
        row.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("family_at_me_type_key", type);
            data.putExtra("FAMILY_USER_ID_KEY", userId);
            data.putExtra("family_user_name_key", nickname);
            data.putExtra("FAMILY_USER_avatar_KEY", avatar);
            // The result goes to the screen that opened this one for a result; type 1 marks a
            // mention row, type 2 a gift row.
            setResult(RESULT_OK, data);
            finish();
        });
        listLayout.addView(row);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        // The base handling runs first; only EVENT_CODE_0096 with gift data adds a row here.
        super.onMessageEvent(event);
        if ("EVENT_CODE_0096".equals(event.getCode()) && event.getData() instanceof GiftReceiveBean.DataBean) {
            GiftReceiveBean.DataBean gift = (GiftReceiveBean.DataBean) event.getData();
            addRow(gift.getNickname() + "：" + gift.getDesc(), 2, gift.getUserid(), gift.getNickname(), gift.getAvatar());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag set on resume and cleared on pause, so it is false while the screen is
        // covered even though the screen still exists.
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, before the base teardown runs.
        unregisterReceiver(atMeReceiver);
        super.onDestroy();
    }
}
