/*
 * Loads a server setup with only the "my" tab, whose menu holds one verify row linking to the
 * centre, a centre with two items, and a result for the car. The test signs in, launches, answers
 * the location prompts, then taps the row, checks the centre's texts, taps Car and checks its
 * result page.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J142/J46: the "verify" row of the my page opens the verification centre with its items; an item opens its result page. */
public class AuthenticationCenterActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void centreListsItsItemsAndAResultShows() {
        // Car has status 2 and a tag leading to its result; House has status 0 and a button text,
        // Start, in place of a tag.
        server.load("{\"main_tabs\":[\"my\"],\"after_login\":{\"my_menu_new\":[[{\"type\":\"verify\",\"text\":\"Verify\","
                + "\"tag\":\"obdario://verifycenter\"}]]},\"verify_center\":{\"tips\":\"Get verified\",\"data\":["
                + "{\"title\":\"Car\",\"status\":\"2\",\"tag\":\"obdario://verify_result?type=car\"},"
                + "{\"title\":\"House\",\"status\":\"0\",\"button_desc\":\"Start\"}],\"bottom_content\":\"Reviewed by hand\"},"
                + "\"verify_results\":{\"car\":{\"title\":\"Car verified\",\"desc\":\"Blue sedan\"}}}");
        LoginState.loginAs(server, "13800001421", "pw");

        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        assertTrue(LoginState.await(device, () -> device.find("Verify") != null));
        device.tap("Verify");
        // Waiting for House, the second item, shows that the centre's list has been filled.
        assertTrue(LoginState.await(device, () -> device.find("House") != null));
        assertNotNull(device.find("Get verified"));
        assertNotNull(device.find("Start"));
        assertNotNull(device.find("Reviewed by hand"));

        device.tap("Car");
        assertTrue(LoginState.await(device, () -> device.find("Car verified") != null));
        assertEquals(AuthenticationResultActivity.class, device.current().getClass());
        // The result page asks for "car" as its url field, the type carried in the Car item's tag.
        assertEquals("car", server.posted("auth_result").get(0).get("url"));
    }
}
