/*
 * Runs each intimacy request for the logged-in user and a target user on one background thread,
 * posting to ServerConfig and parsing the JSON reply with Gson. Every request method except
 * getUserInfo goes through request(), which sorts the outcome into a parsed bean, a network
 * failure or a server refusal, then moves to the main thread and routes it to a single View
 * callback. getUserInfo unwraps a "data" object itself and reports only success. The volatile view
 * is the state the threads share: destroy nulls it so answers still in flight are dropped.
 */
package com.obdario.chat.mvp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the intimacy pages' data from the server (ServerConfig) in the background and hands each
 * answer to the page on the main thread. A server refusal (errno != 0) goes to onDataError, a failed
 * request to onNetError.
 */
public class IntimacyPresenter implements IntimacyContract.Presenter {
    private static final Gson GSON = new Gson();

    /**
     * One thread, so requests run one at a time in the order they were made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile IntimacyContract.View view;

    /**
     * Build this once the view is ready to take a presenter: the view is handed this presenter
     * right here.
     */
    public IntimacyPresenter(IntimacyContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Chooses which View callback gets a successful bean, so request() stays the same for every
     * endpoint.
     */
    private interface Answer<T> {
        void deliver(IntimacyContract.View view, T result);
    }

    /**
     * A null id becomes "", so the "userid" parameter is always present.
     */
    private static String myId() {
        String id = UserManager.getInstance().getUserId();
        return id == null ? "" : id;
    }

    private <T extends BaseBean> void request(final String path, final ApiModels.ParamBuilder params, final Class<T> type,
                                              final Answer<T> answer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                ErrorItem netError = null;
                ErrorItem dataError = null;
                try {
                    ApiModels.ApiResponse response = ServerConfig.post(path, params);
                    // A failed post, or a reply with null or empty data, counts as a network
                    // error, not a server refusal.
                    if (response == null || !response.success || response.data == null || response.data.isEmpty()) {
                        netError = ErrorItem.networkError();
                    } else {
                        // Malformed JSON makes Gson throw a RuntimeException, which the catch
                        // below turns into a network error.
                        result = GSON.fromJson(response.data, type);
                        if (result == null) {
                            netError = ErrorItem.networkError();
                        } else if (result.errno != 0) {
                            dataError = new ErrorItem(result.errno, result.content);
                        }
                    }
                } catch (RuntimeException e) {
                    netError = ErrorItem.networkError();
                }
                // Copies into finals so the main-thread Runnable can capture them.
                final T r = result;
                final ErrorItem ne = netError;
                final ErrorItem de = dataError;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the volatile field once: if destroy runs after the null check, v
                        // still holds the page.
                        IntimacyContract.View v = view;
                        if (v == null) return;
                        // Called before every outcome, error or success, so the spinner stops in
                        // all three cases.
                        v.resetRefresh();
                        if (ne != null) v.onNetError(ne);
                        else if (de != null) v.onDataError(de);
                        else answer.deliver(v, r);
                    }
                });
            }
        });
    }

    private static ApiModels.ParamBuilder pair(String userId) {
        // userid is always the logged-in user and targetid the other side, with null sent as "".
        return new ApiModels.ParamBuilder().add("userid", myId()).add("targetid", userId == null ? "" : userId);
    }

    @Override
    public void requestDetails(String userId, String comeFrom) {
        // The three details methods post the same request and differ only in which View callback
        // gets the bean.
        request("/intimacy_details.php", pair(userId).add("come_from", comeFrom == null ? "" : comeFrom),
                IntimacyDetailsBean.class, new Answer<IntimacyDetailsBean>() {
                    @Override
                    public void deliver(IntimacyContract.View view, IntimacyDetailsBean result) {
                        view.onDetailsLoaded(result);
                    }
                });
    }

    @Override
    public void refreshIntimacy(String userId, String comeFrom) {
        request("/intimacy_details.php", pair(userId).add("come_from", comeFrom == null ? "" : comeFrom),
                IntimacyDetailsBean.class, new Answer<IntimacyDetailsBean>() {
                    @Override
                    public void deliver(IntimacyContract.View view, IntimacyDetailsBean result) {
                        view.onDetailsRefreshed(result);
                    }
                });
    }

    @Override
    public void requestPageData(String userId, String comeFrom) {
        request("/intimacy_details.php", pair(userId).add("come_from", comeFrom == null ? "" : comeFrom),
                IntimacyDetailsBean.class, new Answer<IntimacyDetailsBean>() {
                    @Override
                    public void deliver(IntimacyContract.View view, IntimacyDetailsBean result) {
                        view.updateFriendlyInfo(result);
                    }
                });
    }

    @Override
    public void receiveLevelAward(String userId, String level) {
        // A null level is sent as "".
        request("/intimacy_award.php", pair(userId).add("level", level == null ? "" : level),
                ReceiveIntimacyLevelAwardResult.class, new Answer<ReceiveIntimacyLevelAwardResult>() {
                    @Override
                    public void deliver(IntimacyContract.View view, ReceiveIntimacyLevelAwardResult result) {
                        view.showLevelAward(result);
                    }
                });
    }

    @Override
    public void getCrystalFlowerDetails(String userId, String type) {
        request("/crystal_flower_details.php", pair(userId).add("type", type == null ? "" : type),
                CrystalFlowerDetailsResult.class, new Answer<CrystalFlowerDetailsResult>() {
                    @Override
                    public void deliver(IntimacyContract.View view, CrystalFlowerDetailsResult result) {
                        view.showCrystalFlowerDetails(result);
                    }
                });
    }

    @Override
    public void sendMiss(String userId) {
        request("/intimacy_miss.php", pair(userId), IntimacyMissResult.class, new Answer<IntimacyMissResult>() {
            @Override
            public void deliver(IntimacyContract.View view, IntimacyMissResult result) {
                view.showMissResult(result);
            }
        });
    }

    @Override
    public void getIdentificationPage(String userId) {
        request("/intimacy_identification.php", pair(userId), IntimacyIdentificationPageResult.class,
                new Answer<IntimacyIdentificationPageResult>() {
                    @Override
                    public void deliver(IntimacyContract.View view, IntimacyIdentificationPageResult result) {
                        view.showPageResult(result);
                    }
                });
    }

    /**
     * Takes the given userId as "userid" itself instead of using pair().
     */
    @Override
    public void getUserInfo(final String userId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UserInfo info = null;
                try {
                    ApiModels.ApiResponse response = ServerConfig.post("/user_info.php",
                            new ApiModels.ParamBuilder().add("userid", userId == null ? "" : userId));
                    // Unlike request(), empty data is still parsed; JSONObject throws on it and
                    // the catch yields null.
                    if (response != null && response.success && response.data != null) {
                        JSONObject json = new JSONObject(response.data);
                        // A missing errno reads as -1, so only an explicit 0 counts as success.
                        if (json.optInt("errno", -1) == 0) {
                            JSONObject data = json.optJSONObject("data");
                            // Parses the nested "data" object when there is one, else the whole
                            // reply, e.g. {"errno":0,"userid":"5"} itself.
                            info = GSON.fromJson((data != null ? data : json).toString(), UserInfo.class);
                        }
                    }
                } catch (Exception ignored) {
                    info = null;
                }
                final UserInfo result = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IntimacyContract.View v = view;
                        // resetRefresh is not called here, and a failure calls nothing on the
                        // page.
                        if (v != null && result != null) v.bindUserInfo(result);
                    }
                });
            }
        });
    }

    @Override
    public void destroy() {
        // Cleared first so any answer already queued on the main thread finds no view.
        view = null;
        // Interrupts the running request; any request method called after this has its execute
        // rejected with RejectedExecutionException.
        executor.shutdownNow();
    }
}
