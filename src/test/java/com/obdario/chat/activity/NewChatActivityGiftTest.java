package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J54: send a gift in chat — the gift button opens the gift list for the chat partner (the app's setting
 * gift_list_show_type, which nothing sets, keeps the default: the gift shop screen).
 */
public class NewChatActivityGiftTest extends ChatTest {
    private StandInServer.User her;

    @Before
    public void signedInWithPartner() {
        StandInServer.User me = ChatUsers.user(server, "me", "1");
        her = ChatUsers.user(server, "Lily", "2");
        ChatUsers.signIn(me);
    }

    @Test
    public void giftButtonOpensTheGiftsForThePartner() {
        device.start(new Intent(device.app(), NewChatActivity.class).putExtra("userid", her.userid));
        device.tap("礼物");
        Activity shop = device.current();
        assertTrue(String.valueOf(shop), shop instanceof GiftShopActivity);
        assertEquals(her.userid, shop.getIntent().getStringExtra("userId"));
        assertEquals(1, shop.getIntent().getIntExtra("index", 0));
    }
}
