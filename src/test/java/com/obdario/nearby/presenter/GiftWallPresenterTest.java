package com.obdario.nearby.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/**
 * J116: the gift wall's presenter loads the gifts a user received: their count, the gifts (named and priced from the
 * gift catalogue) and who sent them; the wall's gift cell shows how many of the gift were received.
 * (GiftWallActivity's endless sender-avatar animation keeps Robolectric's looper from ever idling, so the page is
 * tested up to its presenter and its gift cell.)
 */
public class GiftWallPresenterTest extends AppTest {

    private MyGiftBean loaded;

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void wallLoadsTheGiftsSentToTheUser() {
        server.load("{\"gifts\": [{\"id\": \"g7\", \"name\": \"棒棒糖\", \"price\": \"10\", \"multi\": \"1\"}]}");
        StandInServer.User me = LoginState.loginAs(server, "13800220000", "pw");
        server.load("{\"coins\": {\"" + me.userid + "\": 30}}"); // the three gifts paid for
        StandInServer.User her = new StandInServer.User();
        her.mobile = "13900220001";
        her.password = "x";
        her.nickname = "Xixi";
        her.gender = "2";
        server.addUser(her);
        ServerConfig.sendGift(her.userid, "g7", "3", "0", "", "chat", "", "");

        new GiftWallPresenter(new GiftWallContract.ViewGiftWall() {
            @Override
            public void setPresenter(GiftWallContract.Presenter presenter) {
                presenter.getGifts(her.userid, "0", "20", "detail");
            }

            @Override
            public void onSuccessGifts(MyGiftBean body) {
                loaded = body;
            }

            @Override
            public void getError(ErrorItem error) {
            }
        });
        LoginState.await(device, () -> loaded != null);

        assertNotNull(loaded);
        assertEquals("3", loaded.getCount());
        assertEquals("g7", loaded.getData().get(0).getId());
        // each gift with its name and price as the catalogue has them
        assertEquals("棒棒糖", loaded.getData().get(0).getName());
        assertEquals("10", loaded.getData().get(0).getPrice());
        assertEquals(me.userid, loaded.getSend_gift_ranking().get(0).getUserid_from());
        // the wall's cell of the gift shows how many she received
        me.drakeet.multitype.MultiTypeAdapter wall = new me.drakeet.multitype.MultiTypeAdapter(loaded.getData());
        wall.register(com.obdario.nearby.entity.MyGift.class, new com.obdario.nearby.adapter.binder.GiftBinder());
        androidx.recyclerview.widget.RecyclerView.ViewHolder cell = wall.createViewHolder(new android.widget.FrameLayout(device.app()), wall.getItemViewType(0));
        wall.bindViewHolder(cell, 0);
        assertEquals("3", ((android.widget.TextView) ((android.view.ViewGroup) cell.itemView).getChildAt(1)).getText().toString());
    }
}
