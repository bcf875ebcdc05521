/*
 * Signs in, launches the app, answers the location prompts and opens the about-me page by its
 * link, then types and submits a text.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.me.view.view.AboutMeSubmitDialog;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

/** J143: the about-me page (its link) saves the text typed and shows the success dialog. */
public class AboutMeEditActivityTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().clear();
    }

    @Test
    public void savesTheTextAndShowsTheDialog() {
        LoginState.loginAs(server, "13800001431", "pw");
        device.launch();
        device.tap("确定"); // the location explanation, then the system prompt
        device.allow();
        device.start(device.intentFor("obdario://aboutme"));
        assertTrue(LoginState.await(device, () -> device.current() instanceof AboutMeEditActivity));

        device.type("et_content", "I like long walks");
        device.tap("tv_submit");
        // The dialog is awaited first; only then is the first about_me_save post read for its
        // content field.
        assertTrue(LoginState.await(device, () -> LoginState.dialog() instanceof AboutMeSubmitDialog));
        assertEquals("I like long walks", server.posted("about_me_save").get(0).get("content"));
    }
}
