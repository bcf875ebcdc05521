/*
 * Shows the end-of-round result of a web-driven game between the current user and one opponent,
 * and handles the rematch and leave buttons. setResultData fills the header art, scores, names and
 * avatars, and derives opponentId; if the opponent's profile is not cached, NearbyUserTask is
 * started and its result comes back through doAfterAscTask. The string gameState ties things
 * together: the click listeners and incoming-message methods set it, and updateButtonState turns
 * it into button text, colours and the return countdown. State "3" starts a 10-second Timer that
 * closes the dialog and finishes a SetHelpActivity host. dismiss stops that timer.
 */
package com.obdario.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.asynctask.AgreeGameAgainTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.helper.ChatLogReporter;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.NearbyUserTask;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetHelpActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 由Web端发送的游戏结果数据，Android端展示结果弹框并处理继续游戏和退出逻辑
 */
public class GameH5ResultDialog extends BaseDialog implements AsyncTaskCallback {

    /**
     * Used only inside setResultData to choose the header background, the score-increase icons and
     * whether winBg shows.
     */
    private static final int RESULT_DRAW = 0;//和局
    private static final int RESULT_WIN = 1; //赢了
    private static final int RESULT_LOSE = 2;//输了

    private TextView nameLeft, nameRight; //玩家1和玩家2名称
    private ImageView avatarLeft, avatarRight; //玩家1和玩家2头像
    private ImageView scoreIncreaseLeft, scoreIncreaseRight; //玩家1和玩家2增加分数
    private ImageView winBg; // 获胜的背景图（左边或右边）
    private RelativeLayout againTipsLayout; // 继续游戏的倒计时

    private TextView playTips; //对局提示文案
    private TextView scoreLeft, scoreRight; //玩家1和玩家2分数
    private TextView againButton, backButton; //游戏继续对局、退出游戏
    private ViewGroup topLayout,exitLayout,allLayout; //标题栏（胜负状态）、对方已离开布局、点击按钮布局

    private View rootView; //总布局

    /**
     * Passed to CommonUtils.truncateText for all four name labels, both here and in
     * doAfterAscTask.
     */
    private int nicknameMaxLength = 6; // 对局双方昵称最大长度

    private GameH5ResultData resultData; // 游戏结束数据（包括输赢结果等）
    /**
     * Stays "" until setResultData accepts data, and both outgoing-message methods do nothing
     * while it is empty.
     */
    private String opponentId = ""; // 对手ID
    private String gameSessionId; //游戏对局ID
    private String matchId = "";
    private String matchType = "";
    /**
     * Set through setGameParam and read only by the AgreeGameAgainTask started in state "2".
     */
    private String gameParam = "";

    /**
     * Counts down once per timer tick. The delayed runnable in setResultData is the only place
     * that sets it back to 10.
     */
    private long countdownSeconds = 10; // 倒计时

    /**
     * Created lazily in case 0 of updateButtonState. Both being non-null means a countdown is
     * already running. dismiss cancels them and sets them back to null.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * 游戏状态（0：继续对局按钮状态；1：继续对局按钮初始状态（点击没反应、弹框未出现）； 2：邀请状态；3：对方离开状态）
     */
    private String gameState = "0";

    /**
     * The layout is inflated and wired here, but it is attached as content only in onCreate.
     * Because the dialog cannot be cancelled, the back key and outside touches leave it open, and
     * only the back button or the countdown closes it.
     */
    public GameH5ResultDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        mContext = context;
        // A transparent window background means only the inflated layout's own drawables are
        // visible around the content.
        if (mWindow != null) {
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_game_h5_result, null);
        initViews(); // 初始化布局
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The timer is stopped after the dialog is gone. A tick already posted to the UI thread still
     * runs, but it finds isActivityGone true and returns. Setting both fields to null lets a later
     * state "3" start a fresh countdown.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTask = null;
        countdownTimer = null;
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Receives the result of the NearbyUserTask started in setResultData. The left slot always
     * belongs to from_user, so a fetched profile goes left when its id equals from_user and right
     * otherwise. For example, with from_user "A" and to_user "B", a viewer "B" fetches "A", which
     * fills the left avatar and name.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof UserInfo) {
            if (mContext == null || !isShowing()) {
                return;
            }
            UserInfo userInfo = (UserInfo) baseBean;
            if (StringUtil.nullToEmpty(userInfo.getUserid()).equals(resultData.getFrom_user())) {
                ImageLoader.getInstance().displayImage(mContext, (Object) userInfo.getAvatar(), avatarLeft);
                nameLeft.setText(CommonUtils.truncateText(userInfo.getNickname(), nicknameMaxLength));
            } else {
                ImageLoader.getInstance().displayImage(mContext, (Object) userInfo.getAvatar(), avatarRight);
                nameRight.setText(CommonUtils.truncateText(userInfo.getNickname(), nicknameMaxLength));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from BaseDialog's getDialogWidth and the height fills the window.
        super.setContentView(rootView, new ViewGroup.LayoutParams(this.getDialogWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关闭弹框并finish界面
     */
    private void closeAndFinish() {
        // Dismisses only while the host Activity is alive. Only a SetHelpActivity host is
        // finished; any other host keeps running with the dialog gone.
        if (mContext != null && ! ((Activity) mContext).isFinishing() && ! ((Activity) mContext).isDestroyed()) {
            dismiss();
        }
        if (mContext instanceof SetHelpActivity) {
            ((SetHelpActivity) mContext).finish();
        }
    }

    private boolean isActivityGone() {
        // Also returns true once the dialog is no longer showing, so timer ticks and opponent
        // messages that arrive after dismissal change nothing.
        if (mContext == null || ((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed() || !isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    // 同意再来一局
    private void agreeAgain() {
        sendAcceptAgain();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        scoreIncreaseLeft = rootView.findViewById(R.id.iv_score_increase_left);
        scoreIncreaseRight = rootView.findViewById(R.id.iv_score_increase_right);
        avatarLeft = rootView.findViewById(R.id.iv_avatar_left);
        avatarRight = rootView.findViewById(R.id.iv_avatar_right);
        winBg = rootView.findViewById(R.id.iv_win_bg);
        nameLeft = rootView.findViewById(R.id.tv_name_left);
        nameRight = rootView.findViewById(R.id.tv_name_right);
        playTips = rootView.findViewById(R.id.tv_play_tips);
        scoreLeft = rootView.findViewById(R.id.tv_score_left);
        scoreRight = rootView.findViewById(R.id.tv_score_right);
        againButton = rootView.findViewById(R.id.tv_again);
        backButton = rootView.findViewById(R.id.tv_back);
        topLayout = rootView.findViewById(R.id.layout_top);
        exitLayout = rootView.findViewById(R.id.rl_game_exit);
        allLayout = rootView.findViewById(R.id.rl_all);
        againTipsLayout = rootView.findViewById(R.id.rl_again_tips);

        // Only states "0" and "2" do anything. In "1" (waiting for the opponent) and "3" (opponent
        // gone), taps are ignored.
        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces repeated taps so a double tap does not start two requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // State "0" first asks the server with the "check_again" action whether a popup
                // must be shown before the accept is sent.
                if (gameState.equals("0")) {
                    if (resultData != null) {
                        // 请求接口判断是否弹框
                        new GameInfoTask(matchId, gameSessionId, opponentId, matchType, "check_again", resultData.getRoom_code(), new AsyncCallback<GameEntity>() {
                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void onSuccess(GameEntity response) {
                                // The request can finish after the host was destroyed, so nothing
                                // is shown then.
                                if (AppUtils.isContextDestroyed(mContext)) {
                                    return;
                                }

                                if (response.getPopup_dialog() != null) {
                                    CommonUtils.showCommonDialog(mContext, response.getPopup_dialog(), true, new ActionCallback() {
                                        @Override
                                        public void onAction(int i, Object obj) {

                                            // Only String payloads are treated as link actions,
                                            // and anything else from the popup is dropped.
                                            boolean isString = (obj instanceof String);
                                            if (!isString) {
                                                return;
                                            }
                                            String url = (String) obj;
                                            // This is a prefix match, so a confirm link with extra
                                            // parameters still counts as confirm. Every other link
                                            // goes to DeepLinkHandler instead of sending the
                                            // accept.
                                            boolean isConfirm = url.startsWith("obdario://tag_confirm");
                                            if (isConfirm) {
                                                // 发送同意再来一局
                                                sendAcceptAgain();
                                            } else {
                                                // 含有跳转的内容
                                                DeepLinkHandler.handleUrl(url, mContext);
                                            }
                                        }

                                        @Override
                                        public void onAction(int i, Object obj, Object extra, Object extra2) {

                                        }
                                    });
                                } else {
                                    // If the server returns no popup, the accept is sent at once.
                                    sendAcceptAgain();
                                }
                            }

                            @Override
                            public void onFailure(ErrorItem errorItem) {
                                // gameState stays "0" on failure, so the user can tap again.
                                ToastUtil.show(errorItem.getMessage());
                            }
                        }).executeTask();
                    } else {
                        // 发送同意再来一局
                        agreeAgain();
                    }
                } else if (gameState.equals("2") && mContext instanceof SetHelpActivity) {
                    // 发送同意再来一局
                    new AgreeGameAgainTask(opponentId, gameSessionId, matchId, matchType, gameParam, new AsyncCallback<CommonTagBean>() {
                        @Override
                        public void dobeforeAscTask() {

                        }

                        // The host restarts the game only after the server accepts, and gameState
                        // is not changed here.
                        @Override
                        public void onSuccess(CommonTagBean loveCardSetGameBean) {
                            ((SetHelpActivity) mContext).restartGame();
                        }

                        @Override
                        public void onFailure(ErrorItem errorItem) {
                            // gameState stays "2", so the accept button can be tried again.
                            ToastUtil.show(errorItem.getMessage());
                        }
                    }).executeTask();
                }
            }
        });

        // In state "3" the opponent has already left, so no leave message is sent. In every other
        // state a status "5" message goes out before the dialog closes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送退出游戏
                if (!gameState.equals("3")) {
                    sendLeaveGame();
                }
                closeAndFinish();
            }
        });
    }

    /**
     * 发送继续对局自定义消息
     */
    private void sendAcceptAgain() {
        // Needs both resultData and opponentId from setResultData, otherwise nothing happens,
        // including no state change. Setting "1" turns the button into the waiting label and makes
        // further taps do nothing.
        if (resultData != null && !StringUtil.isEmpty(opponentId)) {
            gameState = "1";
            GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
            // The room code is filled from ApplicationBase.sessionToken, not from resultData. The
            // message carries game status "2" as JSON and goes to opponentId.
            gameInfo.setRoomcode(ApplicationBase.sessionToken);
            gameInfo.setGame_status("2");
            ChatLogReporter.send("CMD", ChatLogReporter.buildParams("game", new GsonParse().toJson(gameInfo)), opponentId);
            updateButtonState();
        }
    }

    /**
     * 发送退出自定义消息
     */
    private void sendLeaveGame() {
        // Same payload and guard as sendAcceptAgain, but with status "5". gameState is left
        // unchanged because the dialog closes right after this call.
        if (resultData != null && !StringUtil.isEmpty(opponentId)) {
            GameInfoEntity.GameInfo gameInfo = new GameInfoEntity.GameInfo();
            gameInfo.setRoomcode(ApplicationBase.sessionToken);
            gameInfo.setGame_status("5");
            ChatLogReporter.send("CMD", ChatLogReporter.buildParams("game", new GsonParse().toJson(gameInfo)), opponentId);
        }
    }

    /**
     * 游戏状态（0：继续对局按钮状态；1：继续对局按钮初始状态（点击没反应、弹框未出现）； 2：邀请状态；3：对方离开状态）
     *
     */
    private void updateButtonState() {

        // Maps state "1" to 2 (waiting), "2" to 1 (accept) and "3" to 0 (opponent left). State "0"
        // keeps -1, which matches no case, so the buttons keep their current look.
        int type = -1;

        if (gameState.equals("1")) { // 继续对局按钮初始状态（点击没反应、弹框未出现）
            type = 2;
        } else if (gameState.equals("2")) { // 受邀状态
            type = 1;
        } else if (gameState.equals("3")) { // 对方离开状态
            type = 0;
        }

        switch (type) {
            case 0: // 对方已离开
                againButton.setText("对方已离开");
                againButton.setTextColor(Color.parseColor("#ffffffff"));
                againButton.setBackgroundResource(R.drawable.btn_game_exit);
                againTipsLayout.setVisibility(View.GONE);

                // A running countdown is left alone, so calling this again in state "3" does not
                // start a second timer that would double the tick rate.
                if (countdownTimer != null && countdownTask != null) {
                    // 定时器已经开始
                } else {
                    // The label shows the full count before the first tick arrives a second later.
                    backButton.setText("返  回 (" + countdownSeconds + "s)");

                    // The TimerTask runs on the Timer's own thread and hops to the Activity's UI
                    // thread before touching any view.
                    countdownTask = new TimerTask() {
                        @Override
                        public void run() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A tick can land after the Activity or the dialog is gone,
                                    // and then it stops the timer and touches nothing else.
                                    if (isActivityGone()) {
                                        if (countdownTimer != null) {
                                            countdownTimer.cancel();
                                        }
                                        return;
                                    }
                                    // Starting from 10, ten ticks one second apart bring the count
                                    // to 0, and that tick closes the dialog instead of
                                    // relabelling.
                                    countdownSeconds --;

                                    if (countdownSeconds <= 0) {
                                        closeAndFinish();
                                    } else {
                                        backButton.setText("返  回 (" + countdownSeconds + "s)");
                                    }
                                }
                            });
                        }
                    };

                    countdownTimer = new Timer();
                    // The first tick comes after 1000 ms, then one every 1000 ms.
                    countdownTimer.schedule(countdownTask, 1000, 1000);
                }
                break;
            case 1: // 受邀
                againButton.setText("点击接受");
                againButton.setTextColor(Color.parseColor("#ffffffff"));
                againButton.setBackgroundResource(R.drawable.btn_game_again_agree);
                // The tips row is visible only in the accept state and hidden in the waiting and
                // left states.
                againTipsLayout.setVisibility(View.VISIBLE);
                break;
            case 2: // 邀请
                againButton.setText("等待对方回应");
                againButton.setTextColor(Color.parseColor("#FF9B2E06"));
                againButton.setBackgroundResource(R.drawable.btn_game_invite);
                againTipsLayout.setVisibility(View.GONE);
                break;
        }
    }

    /** Id of the opponent's latest game message (status "2" accept or "5" leave). */
    private String msgId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The opponent wants another round (game status "2"). */
    public void showStatusAccepted() {
        onOpponentInvited();
    }

    /** The opponent left the game (game status "5"). */
    public void showStatusRefused() {
        onOpponentLeft();
    }

    // 接收到对方已邀请自定义消息
    public void onOpponentInvited() {
        // Ignores messages that arrive after dismissal or after the host is gone.
        if (isActivityGone()) {
            return;
        }

        // In state "2" the again button runs AgreeGameAgainTask instead of the check request.
        gameState = "2";
        updateButtonState();
    }

    // 接收到对方已退出游戏自定义消息
    public void onOpponentLeft() {
        if (isActivityGone()) {
            return;
        }

        // In state "3" the back button no longer sends a leave message, and updateButtonState
        // starts the countdown.
        gameState = "3";
        updateButtonState();
    }

    /**
     * 设置游戏结束数据（包括输赢结果等）
     */
    public void setResultData(GameH5ResultData resultData, String gameSessionId, String matchId, String matchType) {
        // The whole call is ignored when either player id is missing, and any earlier data and
        // fields stay as they were.
        if (resultData == null || StringUtil.isEmpty(resultData.getFrom_user()) || StringUtil.isEmpty(resultData.getTo_user())) {
            return;
        }

        this.resultData = resultData;
        this.gameSessionId = gameSessionId;
        this.matchId = matchId;
        this.matchType = matchType;

        int result = RESULT_DRAW;

        // An empty winner or "0" means a draw. Any other value is a win only when it equals the
        // current user id.
        if (!StringUtil.isEmpty(resultData.getWinner()) && ! "0".equals(resultData.getWinner())) {
            if (UserManager.getInstance().getUserId().equals(resultData.getWinner())) {
                result = RESULT_WIN;
            } else {
                result = RESULT_LOSE;
            }
        }

        // The opponent is whichever player is not the current user. If the current user matches
        // neither player, to_user is taken.
        if (UserManager.getInstance().getUserId().equals(resultData.getTo_user())) {
            opponentId = resultData.getFrom_user();
        } else {
            opponentId = resultData.getTo_user();
        }
        
        // On a cache miss, the profile is fetched with the current location, and doAfterAscTask
        // fills the opponent's slot later. Until then the opponent's name and avatar keep the
        // layout defaults.
        MsUserInfoBean opponentInfo = new UserInfoCache().getUserInfo(opponentId);
        MsUserInfoBean currentUserInfo = ApplicationBase.getCurrentUser();
        
        if (opponentInfo == null) {
            Double[] location = ApplicationBase.getLocation();
            new NearbyUserTask(this).executeTask(opponentId, String.valueOf(location[0]), String.valueOf(location[1]));
        }

        // 系统提前退出游戏
        if ("2".equals(resultData.getReason_code()) || "3".equals(resultData.getReason_code()) || "4".equals(resultData.getReason_code())) {
            exitLayout.setVisibility(View.VISIBLE);

            exitLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isShowing()) {
                        return;
                    }
                    // Ticks that ran while the notice was up are discarded here, so the visible
                    // countdown restarts at 10.
                    countdownSeconds = 10;
                    backButton.setText("返  回 (" + countdownSeconds + "s)");

                    exitLayout.setVisibility(View.GONE);
                    allLayout.setVisibility(View.VISIBLE);
                }
            }, 2000);

            allLayout.setVisibility(View.GONE);

            gameState = "3";
        } else {
            exitLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
        }

        // Left icons always belong to from_user and right icons to to_user. The winner's side gets
        // icon_1, the other side icon_0, and both get icon_0 on a draw. For example, from_user
        // losing puts icon_1 on the right.
        switch (result) {
            case RESULT_DRAW:
                topLayout.setBackgroundResource(R.drawable.img_draw_popup);
                //分数+0
                scoreIncreaseRight.setImageResource(R.drawable.icon_0);
                scoreIncreaseLeft.setImageResource(R.drawable.icon_0);
                winBg.setVisibility(View.GONE);
                break;
            case RESULT_WIN:
                topLayout.setBackgroundResource(R.drawable.img_win_popup);
                if (UserManager.getInstance().getUserId().equals(resultData.getFrom_user())) {//我是玩家1，赢了分数+1
                    scoreIncreaseRight.setImageResource(R.drawable.icon_0);
                    scoreIncreaseLeft.setImageResource(R.drawable.icon_1);
                } else {//我是玩家2，赢了分数+1
                    scoreIncreaseRight.setImageResource(R.drawable.icon_1);
                    scoreIncreaseLeft.setImageResource(R.drawable.icon_0);
                }
                winBg.setVisibility(View.VISIBLE);
                break;
            case RESULT_LOSE:
                topLayout.setBackgroundResource(R.drawable.img_lose_popup);
                if (UserManager.getInstance().getUserId().equals(resultData.getFrom_user())) {//我是玩家1，输了分数+0
                    scoreIncreaseRight.setImageResource(R.drawable.icon_1);
                    scoreIncreaseLeft.setImageResource(R.drawable.icon_0);
                } else {//我是玩家2，输了分数+0
                    scoreIncreaseRight.setImageResource(R.drawable.icon_0);
                    scoreIncreaseLeft.setImageResource(R.drawable.icon_1);

                }
                winBg.setVisibility(View.GONE);
                break;
        }

        // The current user is placed on the left when they are from_user, and on the right
        // otherwise. from_score is always shown left and to_score always right, whichever side the
        // current user is on.
        if (UserManager.getInstance().getUserId().equals(resultData.getFrom_user())) {
            //我是玩家1
            if (opponentInfo != null) {
                ImageLoader.getInstance().displayImage(mContext, (Object) opponentInfo.getAvatar(), avatarRight);
                nameRight.setText(CommonUtils.truncateText(opponentInfo.getNickname(), nicknameMaxLength));
            }
            scoreRight.setText(StringUtil.nullToEmpty(resultData.getTo_score()));

            ImageLoader.getInstance().displayImage(mContext, (Object) currentUserInfo.getAvatar(), avatarLeft);
            nameLeft.setText(CommonUtils.truncateText(currentUserInfo.getNickname(), nicknameMaxLength));
            scoreLeft.setText(StringUtil.nullToEmpty(resultData.getFrom_score()));
        } else {
            //我是玩家2
            if (opponentInfo != null) {
                ImageLoader.getInstance().displayImage(mContext, (Object) opponentInfo.getAvatar(), avatarLeft);
                nameLeft.setText(CommonUtils.truncateText(opponentInfo.getNickname(), nicknameMaxLength));
            }
            scoreLeft.setText(StringUtil.nullToEmpty(resultData.getFrom_score()));

            ImageLoader.getInstance().displayImage(mContext, (Object) currentUserInfo.getAvatar(), avatarRight);
            nameRight.setText(CommonUtils.truncateText(currentUserInfo.getNickname(), nicknameMaxLength));
            scoreRight.setText(StringUtil.nullToEmpty(resultData.getTo_score()));
        }
        // today_games is concatenated as returned, so a null value shows as text.
        playTips.setText("今日已对决" + resultData.getToday_games() + "场");

        // Applies whatever gameState now holds. That is "3" after an early exit, otherwise the
        // value left from before this call.
        updateButtonState();
    }

    public void setGameParam(String gameParam) {
        this.gameParam = gameParam;
    }
}
