package com.obdario.cp.presenter;

import static org.junit.Assert.assertEquals;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J119: the couple pages' presenter (no caller in the files) asks for the couple's home and hands it to its page. */
public class CpPresenterTest extends AppTest {

    @After
    public void signOut() {
        com.obdario.control.init.ApplicationBase.userInfo = null;
    }

    @Test
    public void homePageGetsTheCouplesHome() {
        LoginState.loginAs(server, "13800440000", "pw");
        List<String> calls = new CopyOnWriteArrayList<>();
        CpContract.HomeView page = (CpContract.HomeView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CpContract.HomeView.class}, (proxy, m, args) -> {
                    calls.add(m.getName());
                    return null;
                });

        new CpPresenter(page).loadHomeData("cp42");
        LoginState.await(device, () -> calls.contains("onHomeDataLoaded"));

        assertEquals("cp42", server.posted("cp_home").get(0).get("cp_id"));
        assertEquals(List.of("setPresenter", "onHomeDataLoaded"), calls);
    }
}
