package com.obdario.chat.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.chat.asynctask.GameInfoTask2;
import com.obdario.chat.asynctask.GameListTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * The games to play (玩法), opened from a chat or, with KEY_INDEXFROM "2", a room: the server's games of that
 * category (a chat's when none is given); a tapped game is checked with the server first (game_info, as the room
 * checks a game before it starts), then opens its page, or shows why it can't be played.
 */
public class GameListActivity extends BaseActivity {

    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        setContentView(scroll);
        String from = getIntent().getStringExtra("KEY_INDEXFROM");
        new GameListTask(new AsyncCallback<GameListBean>() {
            @Override
            public void onSuccess(GameListBean result) {
                if (result != null && result.getData() != null) {
                    bind(result);
                }
            }
        }, from == null ? "" : from).execute();
    }

    private void bind(GameListBean games) {
        listLayout.removeAllViews();
        for (final GameEntity.Game game : games.getData()) {
            TextView row = new TextView(this);
            row.setPadding(32, 24, 32, 24);
            row.setText(game.getGame_name());
            row.setOnClickListener(v -> new GameInfoTask2("2".equals(getIntent().getStringExtra("KEY_INDEXFROM")) ? "room" : "chat",
                    game.getGametype(), null, null, new AsyncCallback<GameEntity>() {
                @Override
                public void onSuccess(GameEntity result) {
                    if (result != null && result.isOk()) {
                        DeepLinkHandler.handleUrl("webview://" + game.getUrl(), GameListActivity.this);
                    } else if (result != null && result.getContent() != null && !result.getContent().isEmpty()) {
                        com.rensavio.android.sdk.utils.toast.ToastUtil.showToast(result.getContent());
                    }
                }
            }).executeTask());
            listLayout.addView(row);
        }
    }
}
