/*
 * Checks that NearbyUserService keeps lists per tab key after a saved login. The test saves two
 * users under "near" and one under "online", then reads them back by key and checks their order
 * and fields. A second save of a one-user "near" list must leave only that user, while "online"
 * stays as it was.
 */
package com.obdario.nearby.service;

import static org.junit.Assert.assertEquals;

import com.obdario.launcher.AppTest;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;
import com.obdario.nearby.entity.UserBaseInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** J121: the nearby tab lists are kept in the user's DB and read back in order, per tab. */
public class NearbyUserServiceTest extends AppTest {

    @Test
    public void savedTabListIsReadBackInOrderAndReplacedOnRefresh() {
        // The saved login comes before the service is made, since the lists live in the logged-in
        // user's store.
        logIn("200001");
        NearbyUserService service = new NearbyUserService();
        service.saveNearbyUsers(0, Arrays.asList(user("300001", "Ann"), user("300002", "Bo")), "near");
        service.saveNearbyUsers(0, Arrays.asList(user("300003", "Cy")), "online");

        List<UserBaseInfo> near = service.loadNearbyUsers("near");
        assertEquals(2, near.size());
        assertEquals("Ann", near.get(0).getNickname());
        assertEquals("300002", near.get(1).getUserid());

        // The size is 1 rather than 3 afterwards, so a save replaces the tab's list instead of
        // appending to it.
        service.saveNearbyUsers(0, Arrays.asList(user("300002", "Bo")), "near");
        assertEquals(1, service.loadNearbyUsers("near").size());
        assertEquals("Cy", service.loadNearbyUsers("online").get(0).getNickname());
    }

    /**
     * Gender and age are fixed filler; only the userid and nickname are checked.
     */
    private static UserBaseInfo user(String id, String name) {
        UserBaseInfo u = new UserBaseInfo();
        u.setUserid(id);
        u.setNickname(name);
        u.setGender("2");
        u.setAge("24");
        return u;
    }

    private void logIn(String userid) {
        LoginResultBean r = new LoginResultBean();
        r.setUserid(userid);
        r.setToken("t-" + userid);
        r.setGender("1");
        r.setIsblank("0");
        LoginPresenter.saveLogin("13800000000", "pw", r);
    }
}
