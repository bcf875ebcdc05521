/*
 * Presents the gift detail screen's data: the screen's two requests, opening a blind box and
 * looking up its gift, run one at a time on a single background thread. Each answer is parsed
 * there, and the gift or the error is posted to the main thread for the view. destroy() detaches
 * the view and stops the thread, so requests made after it are ignored and results still queued
 * reach nobody.
 */
package com.obdario.chat.contract;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.chat.entity.Gift;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The gift detail screen's presenter: opens blind boxes and looks up their gifts through
 * ServerConfig in the background, and hands the gift (or the failure) to the screen on the main
 * thread. It hands itself to the screen when made.
 */
public class ChatEventHelper implements GiftDetailContract.FamilyInviteHandler {
    private static final Gson GSON = new Gson();

    /**
     * One thread, so requests run in the order they were made and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because destroy() clears it while the worker and the main thread read it.
     */
    private volatile GiftDetailContract.FamilyInviteView view;

    public ChatEventHelper(GiftDetailContract.FamilyInviteView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void openBlindBox(final String blindBoxId, final String receiverId, final String scene) {
        request(new Call() {
            @Override
            public ApiModels.ApiResponse run() {
                return ServerConfig.openBlindBox(blindBoxId, receiverId, scene);
            }
        }, true);
    }

    @Override
    public void loadBlindBoxInfo(final String giftId, final String blindBoxId) {
        request(new Call() {
            @Override
            public ApiModels.ApiResponse run() {
                return ServerConfig.fetchString(giftId, blindBoxId);
            }
        }, false);
    }

    @Override
    public void destroy() {
        // Clearing the view first means results already posted to mainHandler are dropped;
        // shutdownNow then discards queued calls and interrupts the running one.
        view = null;
        executor.shutdownNow();
    }

    private interface Call {
        ApiModels.ApiResponse run();
    }

    /** Runs the call; the gift in the answer's data goes to onGiftSelected (opened) or onGiftLoaded. */
    private void request(final Call call, final boolean opened) {
        // After destroy() a request simply does nothing; execute on a shut-down executor would
        // throw RejectedExecutionException.
        if (executor.isShutdown()) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Gift gift;
                try {
                    ApiModels.ApiResponse response = call.run();
                    if (response == null || !response.success || response.data == null || response.data.isEmpty()) {
                        fail(ErrorItem.networkError());
                        return;
                    }
                    JSONObject json = new JSONObject(response.data);
                    // A missing errno counts as 0, i.e. success.
                    int errno = json.optInt("errno", 0);
                    if (errno != 0) {
                        fail(new ErrorItem(errno, json.optString("content", "")));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // An answer with no "data" object still succeeds: the view is called with a
                    // null gift.
                    gift = data == null ? null : GSON.fromJson(data.toString(), Gift.class);
                } catch (Exception e) {
                    fail(ErrorItem.networkError());
                    return;
                }
                final Gift result = gift;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GiftDetailContract.FamilyInviteView v = view;
                        // The view may have been cleared between posting and running.
                        if (v == null) return;
                        if (opened) {
                            v.onGiftSelected(result);
                        } else {
                            v.onGiftLoaded(result);
                        }
                    }
                });
            }
        });
    }

    private void fail(final ErrorItem error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GiftDetailContract.FamilyInviteView v = view;
                if (v != null) v.onError(error);
            }
        });
    }
}
