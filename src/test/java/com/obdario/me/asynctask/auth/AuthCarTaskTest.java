package com.obdario.me.asynctask.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obdario.launcher.AppTest;
import com.obdario.me.model.request.kt.AuthCarRequest;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.Map;

/** J142: a car verification with pictures already stored is submitted to the server with its details. */
public class AuthCarTaskTest extends AppTest {

    /** Signs out again, so that later tests start as a new user. */
    @org.junit.After
    public void signOut() {
        UserManager.getInstance().clear();
    }


    @Test
    public void submitsCarVerification() {
        UserManager.getInstance().setUserId("100321");
        UserManager.getInstance().setToken("token-321");
        AuthCarRequest.Pic pic = new AuthCarRequest.Pic();
        pic.setUrl("http://127.0.0.1/file.php?name=car1.jpg");
        AuthCarRequest request = new AuthCarRequest();
        request.setPic(Collections.singletonList(pic));
        request.setPlate("京A12345");
        // A one-element array lets the anonymous callback hand the result back, since an inner
        // class can only capture effectively final locals.
        final BaseBean[] answer = new BaseBean[1];
        new AuthCarTask(new AsyncCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(BaseBean result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
            }
        }, request).execute();
        // Polls at most 30 times, 100 ms apart, so about three seconds; each round idles the main
        // looper so that callbacks posted to it run, and if none arrives answer stays null and the
        // next assertion fails.
        for (int i = 0; i < 30 && answer[0] == null; i++) {
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[0]);
        assertEquals(0, answer[0].getErrno());
        // The first auth_car post is checked as a whole string, so the plate only has to appear in
        // some field.
        Map<String, String> sent = server.posted("auth_car").get(0);
        assertTrue(sent.toString().contains("京A12345"));
    }
}
