package com.obdario.chat.activity;

import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.After;

/** Base of the chat tests: whoever a test signed in is signed out again, so later tests start as a new user. */
public abstract class ChatTest extends AppTest {

    @After
    public void signOut() {
        ApplicationBase.userLoginInfo = null;
        if (ApplicationBase.instance != null) {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", "");
        }
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }
}
