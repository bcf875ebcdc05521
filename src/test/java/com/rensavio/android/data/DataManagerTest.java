package com.rensavio.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdario.blacklist.manager.BlacklistManager;
import com.obdario.launcher.AppTest;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.data.db.cache.BlackUserDao;
import com.rensavio.android.data.db.cache.DynamicDraftCache;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;


/** J26: the signed-in user's post draft and blacklist are kept on the device. */
public class DataManagerTest extends AppTest {

    @Before
    public void signedIn() {
        UserManager.getInstance().setUserId("1001");
        DataManager.getInstance().initDaos();
    }

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
    }

    @Test
    public void keepsADraftUntilItIsDeleted() {
        DynamicDraftEntity draft = new DynamicDraftEntity();
        draft.setDynamicDesc("a walk by the river");
        DynamicDraftCache.getInstance().insertDraft(draft);
        assertEquals("a walk by the river", DynamicDraftCache.getInstance().getDraft().getDynamicDesc());
        DynamicDraftCache.getInstance().delete(DynamicDraftCache.getInstance().getDraft());
        assertNull(DynamicDraftCache.getInstance().getDraft());
    }

    @Test
    public void blockedUsersAreOnTheBlacklist() {
        BlackUserEntity blocked = new BlackUserEntity();
        blocked.setUserid("2002");
        assertTrue(new BlackUserDao("1001").add(blocked));
        UserInfo me = new UserInfo();
        me.setUserid("1001");
        assertTrue(BlacklistManager.of(me).contains("2002"));
        assertFalse(BlacklistManager.of(me).contains("3003"));
    }
}
