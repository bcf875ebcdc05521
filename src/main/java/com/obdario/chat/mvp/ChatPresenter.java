/*
 * Runs each server request on one background thread, in the order the requests are issued, parses
 * the JSON answer, and posts the result to the screen through a main-thread Handler. The private
 * request method is the common path for every server call. The view and the last partner id,
 * chatUserId, are volatile state shared by the two threads: pair records any non-empty target id,
 * and the calls that take no id (chat box cards, sending a chat box, deleting the info card) reuse
 * it. destroy clears the view and stops the executor; after that, new requests are dropped and
 * pending answers are not delivered.
 */
package com.obdario.chat.mvp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.contract.FamilyInviteContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MenuData;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.live.entity.AccostInfo;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one-to-one chat screen's presenter: asks the server (ServerConfig) for what the screen shows
 * besides the messages (menu, cards, chat box, games, guardian, love tree, family invites...) in the
 * background and hands each answer to the screen on the main thread. A failed request goes to
 * onNetError; a refusal (errno != 0) too, with the server's errno and text.
 */
public class ChatPresenter implements FamilyInviteContract.FamilyInviteHandler {

    /** The chat screen's side. Each answer has its own call; the screen implements those it shows. */
    public interface ViewCallback {
        /**
         * Called once from the constructor, so the screen holds the handler before any request is
         * made.
         */
        void setPresenter(FamilyInviteContract.FamilyInviteHandler presenter);

        default void onMenuDataLoaded(List<MenuData> data) {
        }

        default void onInviteAvatarVerified(InviteAvatarVerifyBean bean) {
        }

        default void onInfoCardLoaded(String msgId, ChatInfoCardResultBean.InfoCardBean cardBean) {
        }

        default void updateInfoCard(ChatInfoCardResultBean.InfoCardBean infoCard) {
        }

        default void onChatBoxCardsLoaded(String msgId, ChatBoxEntity infoCardResult) {
        }

        default void onChatBoxSent(ChatBoxSendBean bean, ChatMessage chatBoxMessage) {
        }

        default void onChatKitResult(String message, String differ) {
        }

        default void onChatKitSent(ChatKitResult chatKitResult, String differ) {
        }

        default void onGuardianInfoLoaded(GuardianInfoResult guardianInfo) {
        }

        default void onLoveTreeResult(LoveTreeResult loveTreeResult) {
        }

        default void onJoinFamilyResult(JoinFamilyEntity entity) {
        }

        default void sendFamilyInviteCard(InviteFamilyCardBean bean) {
        }

        default void onAccostInfo(AccostInfo accostInfo) {
        }

        default void handleGameInviteStatus(GameInfoEntity.GameInfo gameInfo) {
        }

        /**
         * whichTitle is an index into the viewConfigs list that loadFriendlyHeart was given, and
         * coin is the stored goldcoin value.
         */
        default void onIntimacyChanged(int whichTitle, String greatIntimacyValue, String coin, boolean isHasCompainWing) {
        }

        default void onBaseResult(BaseBean baseBean) {
        }

        default void onFinish(ChatMessage chatMessage) {
        }

        default void onNetError(ErrorItem errorItem) {
        }
    }

    private static final Gson GSON = new Gson();

    /**
     * A single thread, so requests run one at a time in issue order, and a slow request delays
     * every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so each view callback runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread and destroy both touch it; it is null after destroy, and
     * post checks that before each delivery.
     */
    private volatile ViewCallback view;
    /**
     * The last non-empty partner id seen by pair, requestFunctionConfig or loadFriendlyHeart.
     * start resets it to null, and the calls that reuse it then send an empty targetid until some
     * call supplies an id.
     */
    private volatile String chatUserId;

    public ChatPresenter(ViewCallback view) {
        this.view = view;
        // All fields are set before this runs, so the screen may call back at once.
        view.setPresenter(this);
    }

    // ---- plumbing ----

    private interface Answer<T> {
        void deliver(ViewCallback view, T result);
    }

    private static String myId() {
        String id = UserManager.getInstance().getUserId();
        // An unknown user id is sent as an empty string rather than null.
        return id == null ? "" : id;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private ApiModels.ParamBuilder pair(String targetId) {
        // A non-empty id becomes the remembered chatUserId; an empty one leaves it unchanged.
        // Example: pair("42") stores "42", and a later pair(null) keeps "42" but sends targetid
        // "".
        if (!TextUtils.isEmpty(targetId)) chatUserId = targetId;
        return new ApiModels.ParamBuilder().add("userid", myId()).add("targetid", nz(targetId));
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs on the main thread at delivery time rather than when posting, so
                // a result that arrives after destroy is dropped.
                if (view != null) r.run();
            }
        });
    }

    private void fail(final ErrorItem error) {
        post(new Runnable() {
            @Override
            public void run() {
                view.onNetError(error);
            }
        });
    }

    /** Posts to path; the answer is read as type (its errno checked when it is a BaseBean). */
    private <T> void request(final String path, final ApiModels.ParamBuilder params, final Class<T> type, final Answer<T> answer) {
        // Once destroy has shut the executor down, new requests end here silently and no error is
        // delivered.
        if (executor.isShutdown()) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    ApiModels.ApiResponse response = ServerConfig.post(path, params);
                    // A missing response, a transport failure and an empty body are all reported
                    // as a network error.
                    if (response == null || !response.success || TextUtils.isEmpty(response.data)) {
                        fail(ErrorItem.networkError());
                        return;
                    }
                    JSONObject json = new JSONObject(response.data);
                    // optInt defaults to 0, so a body with no errno counts as success. Any
                    // non-zero errno is reported with the body's content text: for example
                    // {"errno":5,"content":"x"} becomes ErrorItem(5, "x").
                    int errno = json.optInt("errno", 0);
                    if (errno != 0) {
                        fail(new ErrorItem(errno, json.optString("content", "")));
                        return;
                    }
                    // The body is parsed a second time, now into the requested type; a JSON or
                    // Gson error lands in the catch and is reported as a network error.
                    result = GSON.fromJson(response.data, type);
                } catch (Exception e) {
                    fail(ErrorItem.networkError());
                    return;
                }
                // Fire-and-forget calls pass no Answer: success stays silent, but errors have
                // already gone to fail above.
                if (answer == null) return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        answer.deliver(view, result);
                    }
                });
            }
        });
    }

    // ---- lifecycle ----

    @Override
    public void start() {
        chatUserId = null;
    }

    @Override
    public void destroy() {
        view = null;
        // shutdownNow tries to interrupt the running request and discards queued ones; with view
        // already null, no later post reaches the screen.
        executor.shutdownNow();
    }

    @Override
    public List<QinmiduViewConfig> getViewConfigs() {
        // A new loader is used on each call; a null result becomes an empty list, so callers never
        // receive null.
        List<QinmiduViewConfig> list = new BlogCacheLoader().loadQinmiduViewConfigs();
        return list == null ? new ArrayList<QinmiduViewConfig>() : list;
    }

    /** The bottom menu comes with the app's config (userchat_bottom_menu). */
    @Override
    public void loadInitData() {
        deliverMenu();
    }

    @Override
    public void requestFunctionConfig(String scene, String chatUserId) {
        if (!TextUtils.isEmpty(chatUserId)) this.chatUserId = chatUserId;
        // Whatever the scene, the same configured menu is delivered; scene is not sent anywhere.
        deliverMenu();
    }

    private void deliverMenu() {
        AfterBean config = ApplicationBase.getAfterBean();
        // With no config or no menu, an empty list is delivered, so onMenuDataLoaded never
        // receives null.
        final List<MenuData> menu = config == null || config.getUserchat_bottom_menu() == null
                ? new ArrayList<MenuData>() : config.getUserchat_bottom_menu();
        post(new Runnable() {
            @Override
            public void run() {
                view.onMenuDataLoaded(menu);
            }
        });
    }

    // ---- chat kit / chat box ----

    @Override
    public void showInviteDialog(String chatUserId, final String differ) {
        request("/chat_kit.php", pair(chatUserId).add("differ", nz(differ)), ChatKitResult.class, new Answer<ChatKitResult>() {
            @Override
            public void deliver(ViewCallback view, ChatKitResult result) {
                // A result with kits_info goes to onChatKitSent. Otherwise the result's content
                // text goes to onChatKitResult, or "" when the result is null.
                if (result != null && result.getKits_info() != null) view.onChatKitSent(result, differ);
                else view.onChatKitResult(result == null ? "" : result.getContent(), differ);
            }
        });
    }

    @Override
    public void openChatBox(String chatUserId, final ChatMessage message) {
        // The message may be null; its id is then sent and reported as an empty string.
        request("/chat_box.php", pair(chatUserId).add("msgid", message == null ? "" : nz(message.getMsgID())),
                ChatBoxEntity.class, new Answer<ChatBoxEntity>() {
                    @Override
                    public void deliver(ViewCallback view, ChatBoxEntity result) {
                        view.onChatBoxCardsLoaded(message == null ? "" : message.getMsgID(), result);
                    }
                });
    }

    @Override
    public void requestChatBoxCards(String boxId, final String msgId) {
        // No partner id is passed in, so this relies on chatUserId from an earlier call, and pair
        // simply stores the same value again.
        request("/chat_box_cards.php", pair(chatUserId).add("box_id", nz(boxId)).add("msgid", nz(msgId)),
                ChatBoxEntity.class, new Answer<ChatBoxEntity>() {
                    @Override
                    public void deliver(ViewCallback view, ChatBoxEntity result) {
                        view.onChatBoxCardsLoaded(msgId, result);
                    }
                });
    }

    @Override
    public void requestSendChatBox(String boxId, final String msgId) {
        request("/chat_box_send.php", pair(chatUserId).add("box_id", nz(boxId)).add("msgid", nz(msgId)),
                ChatBoxSendBean.class, new Answer<ChatBoxSendBean>() {
                    @Override
                    public void deliver(ViewCallback view, ChatBoxSendBean result) {
                        // The message is looked up by msgId in the current user's local store when
                        // the answer arrives, on the main thread.
                        view.onChatBoxSent(result, ChatMessageDao.getInstance(myId()).findByMsgId(msgId));
                    }
                });
    }

    // ---- greetings, events ----

    @Override
    public void sendQuickAccost(String chatUserId, String type) {
        request("/quick_accost.php", pair(chatUserId).add("type", nz(type)), BaseBean.class, new Answer<BaseBean>() {
            @Override
            public void deliver(ViewCallback view, BaseBean result) {
                view.onBaseResult(result);
            }
        });
    }

    @Override
    public void sendUserEvent(String chatUserId, String event) {
        request("/user_event.php", pair(chatUserId).add("event", nz(event)), BaseBean.class, null);
    }

    /** The partner's fit degree changed: the screen's first data is loaded again. */
    @Override
    public void onFitDegreeUpdated(String userId) {
        // Only an update for the current partner triggers a reload, and loadInitData just delivers
        // the menu again.
        if (userId != null && userId.equals(chatUserId)) loadInitData();
    }

    @Override
    public void requestInviteInfo(String chatUserId) {
        request("/invite_avatar_verify.php", pair(chatUserId), InviteAvatarVerifyBean.class, new Answer<InviteAvatarVerifyBean>() {
            @Override
            public void deliver(ViewCallback view, InviteAvatarVerifyBean result) {
                view.onInviteAvatarVerified(result);
            }
        });
    }

    @Override
    public void loadAccostInfo(String chatUserId) {
        request("/accost_info.php", pair(chatUserId), AccostInfo.class, new Answer<AccostInfo>() {
            @Override
            public void deliver(ViewCallback view, AccostInfo result) {
                view.onAccostInfo(result);
            }
        });
    }

    // ---- games ----

    private void gameRequest(String chatUserId, String gameType, String action) {
        request("/game_invite.php", pair(chatUserId).add("gametype", nz(gameType)).add("action", nz(action)),
                GameInfoEntity.class, new Answer<GameInfoEntity>() {
                    @Override
                    public void deliver(ViewCallback view, GameInfoEntity result) {
                        // A null result reaches handleGameInviteStatus as null.
                        view.handleGameInviteStatus(result == null ? null : result.getData());
                    }
                });
    }

    @Override
    public void inviteGame(String chatUserId, String gameType, String action) {
        // inviteGame and requestGameStatus send the same request and differ only in the arguments
        // callers pass.
        gameRequest(chatUserId, gameType, action);
    }

    @Override
    public void requestGameStatus(String chatUserId, String gameType, String action) {
        gameRequest(chatUserId, gameType, action);
    }

    // ---- messages and cards ----

    /** Sends an image message again that failed before; the screen is told when it went out. */
    @Override
    public void resendImageMessage(String chatUserId, final ChatMessage message) {
        // A null message is ignored, with no callback at all.
        if (message == null) return;
        request("/chat_send.php", pair(chatUserId).add("msgid", nz(message.getMsgID()))
                        .add("comm_type", message.getCommType()).add("body", nz(message.getBody())),
                BaseBean.class, new Answer<BaseBean>() {
                    @Override
                    public void deliver(ViewCallback view, BaseBean result) {
                        // onFinish receives the original message object rather than data from the
                        // answer, and is called only when the server accepted the request.
                        view.onFinish(message);
                    }
                });
    }

    @Override
    public void deleteInfoCard() {
        request("/info_card_delete.php", pair(chatUserId), BaseBean.class, null);
    }

    @Override
    public void requestMessageDetail(final String msgId, String chatUserId) {
        request("/info_card.php", pair(chatUserId).add("msgid", nz(msgId)), ChatInfoCardResultBean.class,
                new Answer<ChatInfoCardResultBean>() {
                    @Override
                    public void deliver(ViewCallback view, ChatInfoCardResultBean result) {
                        // Only the first card in card_list is used; an empty or missing list gives
                        // the screen no call at all, not even an error.
                        if (result != null && result.getCard_list() != null && !result.getCard_list().isEmpty()) {
                            view.onInfoCardLoaded(msgId, result.getCard_list().get(0));
                        }
                    }
                });
    }

    @Override
    public void requestTagClassify(String chatUserId, String tag) {
        // Uses the same endpoint as requestMessageDetail but keyed by classify instead of msgid;
        // the first card updates the shown card instead.
        request("/info_card.php", pair(chatUserId).add("classify", nz(tag)), ChatInfoCardResultBean.class,
                new Answer<ChatInfoCardResultBean>() {
                    @Override
                    public void deliver(ViewCallback view, ChatInfoCardResultBean result) {
                        if (result != null && result.getCard_list() != null && !result.getCard_list().isEmpty()) {
                            view.updateInfoCard(result.getCard_list().get(0));
                        }
                    }
                });
    }

    // ---- intimacy ----

    /**
     * Finds the level of the friendly value among the intimacy levels (the first whose max is not
     * below it) and tells the screen, with the user's coins; the level's view shows wings when it is
     * shown ("1").
     */
    @Override
    public void loadFriendlyHeart(boolean layoutChanged, final String friendly, String chatUserId, String friendlyUrl,
                                  List<QinmiduViewConfig> viewConfigs) {
        if (!TextUtils.isEmpty(chatUserId)) this.chatUserId = chatUserId;
        double value = parse(friendly);
        // With null or empty viewConfigs the screen gets level 0 without wings.
        int level = 0;
        boolean wings = false;
        if (viewConfigs != null) {
            for (int i = 0; i < viewConfigs.size(); i++) {
                QinmiduViewConfig c = viewConfigs.get(i);
                level = i;
                wings = "1".equals(c.getIs_show());
                // Levels are scanned in order, and the loop stops at the first one whose max is at
                // least the value; if none is, level and wings stay at the last entry. Example:
                // with maxes 10, 50 and 100, friendly "30" gives level 1 and "500" gives level 2,
                // the last one. Text that does not parse counts as 0, for the friendly value and
                // for a max alike.
                if (value <= parse(c.getMax())) break;
            }
        }
        final int which = level;
        final boolean hasWings = wings;
        // Read on the calling thread from the stored app config, with "0" as the default; it is
        // not fetched from the server.
        final String coin = com.obdario.control.init.AppConfig.getString("goldcoin", "0");
        post(new Runnable() {
            @Override
            public void run() {
                // Goes through post like the request answers, so the screen is told on the main
                // thread, and not at all after destroy.
                view.onIntimacyChanged(which, nz(friendly), coin, hasWings);
            }
        });
    }

    private static double parse(String s) {
        try {
            // Null, blank and non-numeric text all give 0; surrounding spaces are trimmed first.
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void requestLoveTree(String chatUserId) {
        request("/love_tree.php", pair(chatUserId), LoveTreeResult.class, new Answer<LoveTreeResult>() {
            @Override
            public void deliver(ViewCallback view, LoveTreeResult result) {
                view.onLoveTreeResult(result);
            }
        });
    }

    @Override
    public void requestGuardian(String chatUserId) {
        request("/guard_info.php", pair(chatUserId), GuardianInfoResult.class, new Answer<GuardianInfoResult>() {
            @Override
            public void deliver(ViewCallback view, GuardianInfoResult result) {
                view.onGuardianInfoLoaded(result);
            }
        });
    }

    // ---- family ----

    @Override
    public void inviteToFamily(String familyId, String chatUserId) {
        // The answer card is passed straight to sendFamilyInviteCard; this presenter sends nothing
        // further itself.
        request("/family_invite.php", pair(chatUserId).add("family_id", nz(familyId)), InviteFamilyCardBean.class,
                new Answer<InviteFamilyCardBean>() {
                    @Override
                    public void deliver(ViewCallback view, InviteFamilyCardBean result) {
                        view.sendFamilyInviteCard(result);
                    }
                });
    }
}
