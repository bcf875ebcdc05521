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
import com.rensavio.android.data.db.cache.DynamicNoticeCache;
import com.rensavio.android.data.db.cache.ExpressionCache;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;


/** J26: the signed-in user's post draft, blacklist, post notices and expressions are kept on the device. */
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

    @Test
    public void aNoticeSavedAgainKeepsItsNewContent() {
        DynamicNoticeEntity notice = new DynamicNoticeEntity();
        notice.setNotice_id("n1");
        notice.setContent("liked your post");
        DynamicNoticeCache.getInstance().insertNotice(notice);
        DynamicNoticeEntity updated = new DynamicNoticeEntity();
        updated.setNotice_id("n1");
        updated.setContent("commented on your post");
        DynamicNoticeCache.getInstance().insertNotice(updated);
        assertEquals("commented on your post", DynamicNoticeCache.getInstance().getNoticeById("n1").getContent());
    }

    @Test
    public void aMergedExpressionKeepsItsCreationTime() {
        ExpressionEntity stored = new ExpressionEntity();
        stored.setExpressId("e1");
        stored.setCreateTime(1000L);
        ExpressionCache.getInstance().insert(stored);
        ExpressionEntity incoming = new ExpressionEntity();
        incoming.setExpressId("e1");
        incoming.setTime(2000L);
        ExpressionCache.getInstance().mergeExpressions(java.util.Collections.singletonList(incoming));
        assertEquals(1000L, ExpressionCache.getInstance().getExpressionById("e1").getCreateTime());
        assertEquals(2000L, ExpressionCache.getInstance().getExpressionById("e1").getTime());
    }
}
