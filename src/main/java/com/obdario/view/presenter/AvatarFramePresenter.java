/*
 * A view is tied to the presenter in the constructor. Each loadFrames call starts its own thread,
 * which posts the page request, parses the JSON with Gson and reduces the outcome to either a
 * parsed result or an ErrorItem. It then posts one Runnable to the main looper. The view field is
 * the only state that runnable shares with the presenter, so destroy clearing it and removing
 * queued callbacks stops delivery.
 */
package com.obdario.view.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * Loads the user's avatar frames off the main thread and hands them to the view on it: an answer
 * with errno 0 to showFrames, anything else to showError. Nothing is delivered after destroy().
 */
public class AvatarFramePresenter implements AvatarFrameContract.Presenter {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by destroy and read by posted callbacks; volatile so a cleared view is seen from any
     * thread.
     */
    private volatile AvatarFrameContract.AvatarFrameView view;

    public AvatarFramePresenter(AvatarFrameContract.AvatarFrameView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void loadFrames(final int pageIndex) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse response = ServerConfig.post("/my_avatar_frame.php",
                        new ApiModels.ParamBuilder().add("page", pageIndex));
                MineAvatarFrameResult result = null;
                ErrorItem error = null;
                // A transport failure, a non-200 status or an empty body becomes a network error
                // without any attempt to parse.
                if (response == null || !response.success || response.code != 200 || response.data == null
                        || response.data.length() == 0) {
                    error = ErrorItem.networkError();
                } else {
                    try {
                        result = new Gson().fromJson(response.data, MineAvatarFrameResult.class);
                    } catch (RuntimeException e) {
                        result = null;
                    }
                    if (result == null) {
                        error = ErrorItem.networkError();
                    } else if (result.getErrno() != 0) {
                        // A nonzero errno becomes an error carrying the server's content and the
                        // parsed result; result is nulled so the main-thread runnable picks
                        // showError.
                        error = new ErrorItem(result.getErrno(), result.getContent(), result);
                        result = null;
                    }
                }
                final MineAvatarFrameResult loaded = result;
                final ErrorItem failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read once into a local; if destroy has cleared the view, the answer is
                        // dropped.
                        AvatarFrameContract.AvatarFrameView v = view;
                        if (v == null) {
                            return;
                        }
                        if (loaded != null) {
                            v.showFrames(loaded, pageIndex);
                        } else {
                            v.showError(failure);
                        }
                    }
                });
            }
        }, "avatar-frames").start();
    }

    @Override
    public void destroy() {
        view = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
