package com.obdario.chat.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.launcher.AppTest;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** J77: the level-up dialog shows the new level and its rewards; its button opens the award link. */
public class IntimacyLevelUpgradeDialogTest extends AppTest {

    @Test
    public void levelAndRewardsShownAndButtonOpensItsLink() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the award data as the level-award answer carries it (IntimacyChatActivity.showLevelAward)
        IntimacyLevelUpgradeBean bean = new Gson().fromJson("{\"level\":{\"level_name\":\"Lv.3\",\"level_text\":\"知己\"},"
                + "\"award\":{\"title\":\"升级奖励\",\"list\":[{\"name\":\"头像框\"},{\"name\":\"气泡\"}]},"
                + "\"button\":{\"text\":\"去看看\",\"tag\":\"webview://http://127.0.0.1/intimacy\"}}", IntimacyLevelUpgradeBean.class);
        IntimacyLevelUpgradeDialog dialog = new IntimacyLevelUpgradeDialog(screen);
        dialog.bindData(bean);
        dialog.show();

        assertEquals("Lv.3", ((TextView) dialog.findViewById(R.id.level_tv)).getText().toString());
        assertEquals("知己", ((TextView) dialog.findViewById(R.id.level_name_tv)).getText().toString());
        assertEquals("升级奖励", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.reward_rv)).getAdapter().getItemCount());
        dialog.findViewById(R.id.button_svga).performClick();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
