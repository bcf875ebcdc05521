package com.obdario.mvp;

import static org.junit.Assert.assertEquals;

import com.obdario.common.Await;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.launcher.AppTest;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.data.DataManager;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.standin.StandInServer;

/** J47: the boom list shows the users the signed-in user lit, from the server and then first from the cache. */
public class HeartListPresenterImplTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
    }

    @Test
    public void showsMyLightsAndCachesThem() throws InterruptedException {
        StandInServer.User ann = new StandInServer.User();
        ann.userid = "5001";
        ann.mobile = "13900005001";
        ann.nickname = "Ann";
        server.addUser(ann);
        UserManager.getInstance().setUserId("1001");
        DataManager.getInstance().initDaos();
        Thread light = new Thread(() -> ServerConfig.sendBoomLight("5001", "profile", "0", ""));
        light.start();
        light.join();

        List<String> shown = new ArrayList<>();
        HeartListContract.HeartListView view = new HeartListContract.HeartListView() {
            @Override
            public void setPresenter(HeartListContract.HeartListPresenter presenter) {
            }

            @Override
            public void showHeartList(List<HeartListDataBean.DataBean> list, boolean fromCache) {
                shown.add((fromCache ? "cache:" : "server:") + (list == null || list.isEmpty() ? "" : list.get(0).getNickname()));
            }
        };
        new HeartListPresenterImpl(view).loadHeartList("mylight", true, 1);
        Await.until(() -> shown.contains("server:Ann"));
        assertEquals("mylight", server.posted("heart_list").get(0).get("keyid"));

        shown.clear();
        new HeartListPresenterImpl(view).loadHeartList("mylight", true, 1);
        Await.until(() -> shown.size() == 2);
        assertEquals(List.of("cache:Ann", "server:Ann"), shown);
    }
}
