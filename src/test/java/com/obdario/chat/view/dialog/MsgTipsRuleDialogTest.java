/*
 * Tests the message-tip rule deep link. A rule keyed by the message type "points" is loaded, with
 * content holding a {ta} placeholder and a webview tag. The link is fired from the launched
 * screen. The test checks the request's msg_type and msg_id, the dialog's title and button text,
 * and that the placeholder was filled. Tapping the button must start SetHelpActivity and close the
 * dialog.
 */
package com.obdario.chat.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

/** J78: obdario://msg_tips_rule shows the tip's rule from the server in MsgTipsRuleDialog; its button opens the rule's link. */
public class MsgTipsRuleDialogTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void ruleIsShownAndItsButtonOpensTheLink() {
        LoginState.loginAs(server, "13800007801", "pw");
        // Rules are keyed by message type, and the link's msg_type=points selects this entry.
        server.load("{\"msg_tips_rules\": {\"points\": {\"title\": \"积分规则\", \"content\": \"和{ta}聊天每天可得积分\","
                + " \"button_text\": \"查看规则\", \"tag\": \"webview://http://" + server.address() + "/rule\"}}}");
        Activity chat = device.launch();
        DeepLinkHandler.handleUrl("obdario://msg_tips_rule?msg_type=points&msg_id=m78&msg_tips=reply_daily", chat);
        assertTrue(LoginState.await(device, () -> LoginState.dialog() instanceof MsgTipsRuleDialog));

        MsgTipsRuleDialog dialog = (MsgTipsRuleDialog) LoginState.dialog();
        // The first msg_tips_rule request must carry the link's msg_type and msg_id.
        assertEquals("points", server.posted("msg_tips_rule").get(0).get("msg_type"));
        assertEquals("m78", server.posted("msg_tips_rule").get(0).get("msg_id"));
        assertEquals("the tester's rule of that kind", "积分规则", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("查看规则", ((TextView) dialog.findViewById(R.id.tv_submit)).getText().toString());
        String tips = ((TextView) dialog.findViewById(com.rensavio.im.R.id.tv_tips)).getText().toString();
        // The test requires only that {ta} was replaced; what replaced it is not fixed, just that
        // the text still starts with the content's first character.
        assertTrue(tips, tips.startsWith("和") && !tips.contains("{ta}"));
        dialog.findViewById(R.id.tv_submit).performClick();
        // The started activity is looked for first on the screen, then on the application, since
        // the dialog may start it from either context.
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(ApplicationBase.instance).getNextStartedActivity();
        }
        assertEquals(SetHelpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
