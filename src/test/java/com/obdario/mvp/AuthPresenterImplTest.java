package com.obdario.mvp;

import static org.junit.Assert.assertEquals;

import com.obdario.common.Await;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J46: a verification submit goes to the server with its key and page, and the screen hears it went through. */
public class AuthPresenterImplTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
    }

    @Test
    public void submitsTheVerification() {
        UserManager.getInstance().setUserId("1001");
        List<Boolean> submitted = new ArrayList<>();
        new AuthPresenterImpl(new AuthContract.AuthView() {
            @Override
            public void setPresenter(AuthContract.AuthPresenter presenter) {
            }

            @Override
            public void showAuthResult(com.obdario.me.model.AuthenticationResult result) {
            }

            @Override
            public void showSubmitResult(boolean flag) {
                submitted.add(flag);
            }
        }).submitVerify("k42", "face", true);
        Await.until(() -> !submitted.isEmpty());
        assertEquals(List.of(true), submitted);
        assertEquals("k42", server.posted("auth_submit").get(0).get("keyid"));
        assertEquals("face", server.posted("auth_submit").get(0).get("url"));
    }
}
