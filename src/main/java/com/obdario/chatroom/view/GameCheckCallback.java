/*
 * Handles the reply to a game-check request in two rounds, driven by the action it was built with.
 * For "check", it shows loading and then either raises the server's popup on the top activity,
 * leaving the next step to a PopupActionListener, or re-requests at once with an empty action. Any
 * other action shows the returned game to the presenter's view. Nothing reaches the view while the
 * presenter's view field is null.
 */
package com.obdario.chatroom.view;

import android.app.Activity;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.obdario.chat.entity.GameEntity;
import com.obdario.common.util.CommonUtils;

/**
 * Callback for requestGameCheck.
 */
class GameCheckCallback implements AsyncCallback<GameEntity> {
    final HomePresenter presenter;
    final String action;
    /**
     * Room, game type and presenter are kept so that the confirm step can repeat the same request.
     */
    final String roomId;
    final String gameType;

    GameCheckCallback(HomePresenter presenter, String action, String roomId, String gameType) {
        this.presenter = presenter;
        this.action = action;
        this.roomId = roomId;
        this.gameType = gameType;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onSuccess(GameEntity result) {

        // A null result is dropped silently, with no view call.
        if (result != null) {
            if (presenter.view != null) {
                if ("check".equals(action)) {
                    // Loading is shown before the popup or the re-request, so it covers the second
                    // round trip.
                    presenter.view.showLoading();
                    // Both the popup payload and a top-activity reference must be present; the
                    // reference's target is read with get() and null-checked next.
                    if (result.getPopup_dialog() != null && DeviceInfoUtils.getInstance().getTopActivity() != null) {
                        Activity activity = DeviceInfoUtils.getInstance().getTopActivity().get();
                        if (activity != null) {
                            CommonUtils.showCommonDialog(activity, result.getPopup_dialog(), true, new PopupActionListener(this, activity));
                            // Returning here means the re-request happens only if
                            // PopupActionListener gets a confirm target.
                            return;
                        }
                    }
                    // With no popup to show, the check passes straight on; the empty action sends
                    // its reply to the else branch below.
                    presenter.requestGameCheck(roomId, gameType, "");
                } else {
                    GameEntity.Game data = result.getData();
                    // Status "1" and the requested game type overwrite whatever the server sent
                    // before the view sees the game.
                    data.setGamestatus("1");
                    data.setGametype(gameType);
                    presenter.view.showGame(data);
                }

            }

        }
    }

    @Override
    public void onFailure(ErrorItem errorItem) {
        if (presenter.view != null) {
            // An empty GameEntity is attached as the error's data before it reaches the view.
            errorItem.setData(new GameEntity());
            presenter.view.showError(errorItem);
        }
    }
}
