/*
 * Runs the live room's server requests on the AsyncTask thread pool and hands each answer back to
 * the room's callback on the main thread. Every request goes through run: a Call sends it in the
 * background, then onPostExecute drops the answer if destroy was called, reports a failed
 * transport or a server refusal through onError, and otherwise gives the body to a Done that
 * parses it with Gson for the matching callback method. Requests with a null Done only ever report
 * errors. The constructor hands this presenter to the room at once.
 */
package com.obdario.module.ad;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.asynctask.LivePkInfoTask;
import com.obdario.live.entity.AudioMenuPkResult;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.liveroom.ad.AdLiveListener;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * The live room's presenter for air drops, PK set-up and mic sound. Made with the room, which it
 * gives itself to (setPresenter); the answers go back to the room.
 */
public class AdLiveObserver implements AdLiveListener.Presenter {
    private final AdLiveListener.Callback callback;
    /** Set when the room closes. */
    private volatile boolean destroyed;

    public AdLiveObserver(AdLiveListener.Callback callback) {
        this.callback = callback;
        callback.setPresenter(this);
    }

    private interface Call {
        ApiResponse send();
    }

    private interface Done {
        void answer(String body);
    }

    /**
     * Shared path of every request: call runs off the main thread, and done runs on the main
     * thread only for a body that arrived with code 200 and carries no refusal.
     */
    private void run(final Call call, final Done done) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                return call.send();
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                // destroyed is volatile, so a destroy on the main thread is seen here and a late
                // answer never reaches a closed room.
                if (destroyed) {
                    return;
                }
                // The body counts only when success is true, code is 200 and data is non-null; for
                // example code 500 with a null message becomes ErrorItem(500, "").
                String body = response != null && response.success && response.code == 200 ? response.data : null;
                if (body == null) {
                    callback.onError(response == null ? ErrorItem.networkError()
                            : new ErrorItem(response.code, response.message == null ? "" : response.message));
                    return;
                }
                // The errno is checked before done runs, so parsers only ever see bodies whose
                // errno is 0 or absent.
                ErrorItem refused = refusal(body);
                if (refused != null) {
                    callback.onError(refused);
                } else if (done != null) {
                    done.answer(body);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The server's refusal in an answer (errno other than 0, with its content), or null. */
    private static ErrorItem refusal(String body) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            // A missing errno counts as 0 (accepted); a body that is not a JSON object also counts
            // as no refusal, so it goes on to done.
            int errno = json.optInt("errno", 0);
            return errno == 0 ? null : new ErrorItem(errno, json.optString("content", ""));
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Gson reports malformed JSON with a RuntimeException (JsonSyntaxException), so callers get
     * null instead of a crash.
     */
    private static <T> T parse(String body, Class<T> type) {
        try {
            return new Gson().fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void handleRequest(final CallAirDropRequest request) {
        run(() -> ServerConfig.callAirDrop(request), body -> {
            CallAirDropBean bean = parse(body, CallAirDropBean.class);
            // An unparseable body produces no callback at all, not even onError.
            if (bean != null) {
                callback.onAirDropCalled(bean);
            }
        });
    }

    @Override
    public void openAirDrop(final String airdropId) {
        run(() -> ServerConfig.openAirDrop(airdropId), null);
    }

    @Override
    public void acceptPkInteraction(final String userId, final String userRoomId, final String roomId) {
        run(() -> ServerConfig.acceptPkInteraction(userId, userRoomId, roomId), null);
    }

    @Override
    public void handleRoom(final String roomId) {
        run(() -> ServerConfig.initiatePk(roomId), body -> {
            PkInitiateResult result = parse(body, PkInitiateResult.class);
            // The result, possibly null, reaches only callbacks that also implement
            // AdLiveCallback; any other callback hears only of errors.
            if (callback instanceof AdLiveListener.AdLiveCallback) {
                ((AdLiveListener.AdLiveCallback) callback).onPkInitiated(result);
            }
        });
    }

    @Override
    public void switchMicSound(final String action, final String userId, final String userRoomId, final String roomId) {
        run(() -> ServerConfig.switchMicSound(action, userId, userRoomId, roomId), body -> {
            AudioMenuPkResult result = parse(body, AudioMenuPkResult.class);
            if (callback instanceof AdLiveListener.AdLiveCallback) {
                ((AdLiveListener.AdLiveCallback) callback).onAudioPkResult(result);
            }
        });
    }

    /** Reloads the room's PK state; the answer goes to the room as a LivePkInfoTask result. */
    @Override
    public void loadPkStatus(final String roomId) {
        // This request skips run: it needs a ChatEventCallback, and destroyed is checked only
        // before starting, so LivePkInfoTask delivers its answer itself.
        if (!destroyed && callback instanceof ChatEventCallback) {
            new LivePkInfoTask((ChatEventCallback) callback).executeTask(roomId, "", "");
        }
    }

    @Override
    public void acceptIntercation(final String fromUserId, final String fromRoomId, final String roomId) {
        acceptPkInteraction(fromUserId, fromRoomId, roomId);
    }

    @Override
    public void answerIntercation(final String fromUserId, final String fromRoomId, final String roomId, final String answer) {
        run(() -> ServerConfig.answerPkInvite(roomId, fromUserId, fromRoomId, answer), null);
    }

    @Override
    public void closeLinkMic(final String userId, final String userRoomId, final String roomId) {
        run(() -> ServerConfig.closeLinkMic(userId, userRoomId, roomId), null);
    }

    /** After this, answers still on their way are no longer handed to the room. */
    @Override
    public void destroy() {
        // Requests already sent still reach the server; only their answers are discarded.
        destroyed = true;
    }
}
