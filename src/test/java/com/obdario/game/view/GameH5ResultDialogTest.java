package com.obdario.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.launcher.AppTest;
import com.obdario.launcher.LoginState;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.junit.After;
import org.junit.Test;

import server.standin.StandInServer;

/** J103: an H5 game's result shows win/lose; "again" re-checks the game with the server, quit closes the game. */
public class GameH5ResultDialogTest extends AppTest {

    private StandInServer.User me;
    private StandInServer.User opponent;

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    /** The game page (SetHelpActivity in game mode) and its result dialog as the page makes it when the game ends. */
    @org.junit.Before
    public void players() {
        opponent = LoginState.loginAs(server, "13900000302", "pw");
        me = LoginState.loginAs(server, "13900000301", "pw");
    }

    private GameH5ResultDialog finishGame(String winner) {
        Activity game = device.start(new Intent(device.app(), SetHelpActivity.class)
                .putExtra("common_key_is_game_web", true)
                .putExtra("common_key_game_room_code", "room-9")
                .putExtra("common_key_game_type", "sess-1"));
        GameH5ResultData data = new GameH5ResultData();
        data.setRoom_code("room-9");
        data.setFrom_user(me.userid);
        data.setTo_user(opponent.userid);
        data.setWinner(winner);
        data.setFrom_score("3");
        data.setTo_score("1");
        data.setToday_games("2");
        GameH5ResultDialog dialog = new GameH5ResultDialog(game);
        dialog.setResultData(data, "sess-1", "match-1", "1");
        dialog.show();
        device.settle();
        return dialog;
    }

    @Test
    public void winnerSeesScoresAndQuitClosesTheGame() {
        GameH5ResultDialog dialog = finishGame(me.userid);
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_score_left)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_score_right)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_play_tips)).getText().toString().contains("2"));
        Activity game = device.current();
        dialog.findViewById(R.id.tv_back).performClick();
        device.settle();
        assertFalse(dialog.isShowing());
        assertTrue("quitting the result closes the game page", game.isFinishing());
    }

    @Test
    public void againChecksTheGameWithTheServer() {
        GameH5ResultDialog dialog = finishGame("0");
        TextView again = (TextView) dialog.findViewById(R.id.tv_again);
        again.performClick();
        LoginState.await(device, () -> !server.posted("game_action").isEmpty()
                && "等待对方回应".contentEquals(again.getText()));
        assertTrue(server.posted("game_action").stream().anyMatch(p -> "check_again".equals(p.get("action_type"))
                && opponent.userid.equals(p.get("opponent_id")) && "room-9".equals(p.get("room_code"))));
        assertEquals("等待对方回应", again.getText().toString());
        assertTrue(dialog.isShowing());
    }
}
