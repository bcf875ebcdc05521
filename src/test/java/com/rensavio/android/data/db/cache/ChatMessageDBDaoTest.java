/*
 * Checks ChatMessageDBDao against the app's SQLite store under Robolectric, without the AppTest
 * device. @Before sets AppConfig.appContext, then user id 1001, then calls initDaos, and only then
 * builds a dao on ChatMessageDBDao.TABLE_NAME. message builds an entity whose msgID is "m"
 * followed by its _id. Its sender and receiver come from the arguments, and its room id is empty
 * unless a test sets one.
 */
package com.rensavio.android.data.db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.obdario.control.init.AppConfig;
import com.rensavio.android.data.DataManager;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J25: the signed-in user's chat history is kept in SQLite, paged back from a message, marked and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDBDaoTest {

    private ChatMessageDBDao dao;

    @Before
    public void signIn() {
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        UserManager.getInstance().setUserId("1001");
        DataManager.getInstance().initDaos();
        dao = new ChatMessageDBDao(ChatMessageDBDao.TABLE_NAME);
    }

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
    }

    private ChatMessageEntity message(long id, String from, String to) {
        ChatMessageEntity e = new ChatMessageEntity();
        e.set_id(id);
        e.setMsgID("m" + id);
        e.setFromUserid(from);
        e.setToUserid(to);
        e.setRoomID("");
        e.setBody("hello " + id);
        return e;
    }

    @Test
    public void pagesBackFromAMessageInOrder() {
        for (long id = 1; id <= 20; id++) {
            // Even ids are sent by 1001 to 2002 and odd ids by 2002 to 1001, so all twenty belong
            // to the conversation with 2002.
            dao.save(message(id, id % 2 == 0 ? "1001" : "2002", id % 2 == 0 ? "2002" : "1001"));
        }
        dao.save(message(21, "1001", "3003"));
        // The five messages before id 15 in the conversation with 2002 are ids 10 to 14, returned
        // oldest first.
        List<ChatMessageEntity> page = dao.getBeforeMessagesById("2002", 15, 5, false);
        assertEquals(5, page.size());
        assertEquals(Long.valueOf(10), page.get(0).get_id());
        assertEquals(Long.valueOf(14), page.get(4).get_id());
        // The conversation with 3003 holds only message 21, so nothing comes before it; that case
        // and an empty partner id both return null rather than an empty list.
        assertNull(dao.getBeforeMessagesById("3003", 21, 5, false));
        assertNull(dao.getBeforeMessagesById("", 15, 5, false));
    }

    @Test
    public void marksReadAndDeletes() {
        dao.save(message(1, "2002", "1001"));
        dao.markRealRead("m1");
        // markRealRead sets realRead to 1 on the message with that msgID.
        assertEquals(1, dao.getMessageByMsgId("m1").getRealRead());
        assertTrue(dao.hasMessage("m1"));
        dao.deleteByMsgId("m1");
        assertFalse(dao.hasMessage("m1"));
    }

    @Test
    public void aRoomLookupGivesItsNewestMessageAndKeepsTheRest() {
        for (long id = 1; id <= 3; id++) {
            ChatMessageEntity e = message(id, "2002", "1001");
            e.setRoomID("r1");
            dao.save(e);
        }
        // Of the three messages in r1, the lookup gives m3, the last saved and the one with the
        // highest id, while all three stay stored.
        assertEquals("m3", dao.getMessageByRoomId("r1").getMsgID());
        assertEquals(3, dao.countMessagesByRoomId("r1"));
    }
}
