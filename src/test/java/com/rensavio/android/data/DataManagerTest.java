/*
 * Checks the per-user device caches reached through DataManager: post drafts, the blacklist, post
 * notices and expressions. @Before sets user id 1001 and only then calls initDaos, and @After
 * clears the id. Each cache is reached through its getInstance singleton. The blacklist is the
 * exception: it is written through a BlackUserDao built for 1001 and read back through
 * BlacklistManager for a UserInfo with that same id.
 */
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
        // Deleting the entity returned by getDraft leaves getDraft returning null.
        DynamicDraftCache.getInstance().delete(DynamicDraftCache.getInstance().getDraft());
        assertNull(DynamicDraftCache.getInstance().getDraft());
    }

    @Test
    public void blockedUsersAreOnTheBlacklist() {
        BlackUserEntity blocked = new BlackUserEntity();
        blocked.setUserid("2002");
        // The dao is built for the same id as the UserInfo below, which is how BlacklistManager
        // finds this entry.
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
        // Saving under an existing notice_id replaces the stored content, so the lookup by id
        // returns the newer text.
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
        // The merge keeps the stored createTime of 1000 and takes the incoming time of 2000; the
        // incoming entity never set a createTime.
        ExpressionCache.getInstance().mergeExpressions(java.util.Collections.singletonList(incoming));
        assertEquals(1000L, ExpressionCache.getInstance().getExpressionById("e1").getCreateTime());
        assertEquals(2000L, ExpressionCache.getInstance().getExpressionById("e1").getTime());
    }

    @Test
    public void theSecondPageOfNoticesFollowsTheFirst() {
        DynamicNoticeCache.getInstance().clearAll(); // only this test's notices
        for (int i = 1; i <= 4; i++) {
            DynamicNoticeEntity notice = new DynamicNoticeEntity();
            notice.setNotice_id("p" + i);
            // The times are 1000, 2000, 3000 and 4000 for p1 to p4.
            notice.setTime(1000L * i);
            DynamicNoticeCache.getInstance().insertNotice(notice);
        }
        // Notices come newest first (p4, p3, p2, p1), and the arguments act as a zero-based page
        // index and a page size: page 1 of size 2 holds p2 and p1, so it starts with p2.
        assertEquals("p2", DynamicNoticeCache.getInstance().getNoticePage(1, 2).get(0).getNotice_id());
        assertEquals("p2", DynamicNoticeCache.getInstance().getNoticePageById(1, 2).get(0).getNotice_id());
        // Deleting that page removes p2 and p1, so page 0 of size 4 returns the two that are left,
        // p4 then p3.
        DynamicNoticeCache.getInstance().deleteNoticePage(1, 2);
        assertEquals(2, DynamicNoticeCache.getInstance().getNoticePageById(0, 4).size());
        assertEquals("p3", DynamicNoticeCache.getInstance().getNoticePageById(0, 4).get(1).getNotice_id());
    }

    @Test
    public void aMergedExpressionNotYetKeptIsAdded() {
        ExpressionEntity incoming = new ExpressionEntity();
        incoming.setExpressId("e2");
        incoming.setTime(3000L);
        // With no stored e2, the merge adds the incoming entity as it is.
        ExpressionCache.getInstance().mergeExpressions(java.util.Collections.singletonList(incoming));
        assertEquals(3000L, ExpressionCache.getInstance().getExpressionById("e2").getTime());
    }
}
