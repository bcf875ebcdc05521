package com.obdario.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.Await;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;
import com.obdario.launcher.AppTest;

import org.junit.Test;

import java.util.Map;

/** J42: the post-visibility request shows its message; yes sends type 1 and no sends type 2 with the remind id. */
public class BlogAuthorizationRemindDialogTest extends AppTest {

    private BlogAuthorizationRemindDialog open(String remindId) {
        device.launch();
        BlogAuthorizationRemindDialog dialog = new BlogAuthorizationRemindDialog(device.current());
        DynamicAuthorizationRemindBean bean = new DynamicAuthorizationRemindBean();
        bean.setRemind_id(remindId);
        bean.setMessage("Ann asks to see your posts");
        dialog.setRemindBean(bean);
        dialog.show();
        return dialog;
    }

    @Test
    public void yesAllowsAndNoRefuses() {
        BlogAuthorizationRemindDialog dialog = open("r7");
        assertEquals("Ann asks to see your posts", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
        Await.until(() -> !server.posted("blog_authorization").isEmpty());
        assertFalse(dialog.isShowing());
        Map<String, String> sent = server.posted("blog_authorization").get(0);
        assertEquals("r7", sent.get("remind_id"));
        assertEquals("1", sent.get("type"));

        open("r8").findViewById(R.id.tv_no).performClick();
        Await.until(() -> server.posted("blog_authorization").size() > 1);
        assertEquals("r8", server.posted("blog_authorization").get(1).get("remind_id"));
        assertEquals("2", server.posted("blog_authorization").get(1).get("type"));
    }
}
