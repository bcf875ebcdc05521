package com.obdario.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.chat.asynctask.GameListTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.live.entity.UserExt;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J76: pick one of the two chat games; the room has the server check the game before it starts; the game list loads. */
public class GameChatDialogTest extends AppTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        ApplicationBase.getUserInfo().setUserid("");
    }

    @Test
    public void pickedGameIsCheckedByTheServerThenStartedInTheRoom() {
        LoginState.loginAs(server, "13800007601", "pw");
        Activity familyPage = Robolectric.setupActivity(Activity.class);
        ChatRoomManager.getInstance().openChatRoom(familyPage, "7601", "77", "Family", null, 0, true);
        Intent started = Shadows.shadowOf(familyPage).getNextStartedActivity();
        ChatRoomChatActivity room = (ChatRoomChatActivity) device.start(started);

        final List<Object> picked = new ArrayList<>();
        GameChatDialog dialog = new GameChatDialog(room);
        dialog.setListener(new BaseDialog.OnDialogListener() {
            @Override
            public void onItemClick(int position, Object item) {
                picked.add(item);
            }
        });
        dialog.show();
        dialog.findViewById(R.id.ivGameChatWuZiQi).performClick();
        assertEquals("1", picked.get(0));

        // the room's game invite of that game is tapped (the adapter's event 18)
        GameEntity.Game game = new GameEntity.Game();
        game.setGametype((String) picked.get(0));
        UserExt ext = new UserExt();
        ext.setH5Game(game);
        ChatMessage invite = new ChatMessage();
        invite.setCommType(7);
        invite.setUserExt(ext);
        Map<String, Object> event = new HashMap<>();
        event.put("chatMessage", invite);
        room.onChatEvent(18, event);

        assertTrue(LoginState.await(device, () -> server.posted("game_info").size() >= 2));
        List<Map<String, String>> asked = server.posted("game_info");
        assertEquals("check", asked.get(0).get("nickname"));
        assertEquals("1", asked.get(0).get("targetid"));
        assertEquals("7601", asked.get(0).get("roomid"));
        assertEquals("", asked.get(1).get("nickname"));
        ListView list = (ListView) room.findViewById(R.id.lv_chatroom_chat);
        assertTrue(LoginState.await(device, () -> startedGame(list) != null));
        assertEquals("1", startedGame(list).getGamestatus());
    }

    private static GameEntity.Game startedGame(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof ChatMessage && ((ChatMessage) m).getUserExt() != null
                    && ((ChatMessage) m).getUserExt().getH5Game() != null) {
                return ((ChatMessage) m).getUserExt().getH5Game();
            }
        }
        return null;
    }

    @Test
    public void gameListOfACategoryIsLoaded() {
        final List<GameListBean> got = new ArrayList<>();
        new GameListTask(new AsyncCallback<GameListBean>() {
            @Override
            public void onSuccess(GameListBean result) {
                got.add(result);
            }
        }, "chat").execute();
        assertTrue(LoginState.await(device, () -> !got.isEmpty()));
        assertEquals("chat", server.posted("game_list").get(0).get("category_id"));
        assertEquals(2, got.get(0).getData().size());
        assertNotNull(got.get(0).getData().get(0).getUrl());
    }
}
