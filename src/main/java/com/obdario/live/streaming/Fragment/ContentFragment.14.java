package com.obdario.live.streaming.Fragment;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.livedata.callback.AsyncTaskCallback;
import com.obdario.livedata.callback.ChatEventCallback;
import com.obdario.livedata.parser.BlogCacheLoader;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.liveplay.ad.AdLiveListener;
import com.obdario.liveplay.manager.LiveModeManager;
import com.obdario.userdata.dao.UserInfoCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content layer of a live room. It receives async request results, chat events, countdown ticks
 * and ad callbacks through the interfaces it implements.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener,
        AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

    /**
     * Request type that onRequestResult matches for gift results. It must differ from the other
     * type codes handled there (101 to 113, 130, 8588).
     */
    public static int giftRequestCode = 880;
    /**
     * Shared by every instance, and replaced rather than changed in place on each user-list
     * result.
     */
    public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<>();
    private int packetsTime;
    private String listPackets;
    private int userNum;
    public LiveRoomInfo roomInfo;
    public LivePkView pkView;
    private boolean hasInit;
    private com.obdario.live.adapter.LiveUserAdapter adapter;
    private Long lastStarValue;
    private CustomRelativeLayout customLayout;
    int targetLevel;
    private LinearLayout applyLayout;
    private TextView applyCountText;
    private TextView followButton;
    Micinguser micingUser;
    private int connectState;
    private int giftValueTotal;
    private PKDataEntity pkData;
    private FrameLayout bottomFrame2;
    private int followState;
    private boolean statusFlag;
    private EditText inputEdit;
    private View dividerView;
    private ImageView btnClose;
    private ImageView userPhotoIv;
    private FrameLayout screenShowContainer;
    private RelativeLayout anchorLayout;
    private ImageView avatarIcon;
    private String roomId;
    private ImageView iconImage;
    private LinearLayout bottomLayout2;
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;
    private TextView titleText;
    private String anchorId;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions roomOptions = null;
    private String liveStatus = "liveing";
    private String anchorUserId = "";
    private String liveType = "";
    private String liveLevelCache = "";
    private View rootView = null;
    public boolean intercationOn = false;
    private long lastGiftTime = 0L;
    private Gson gson = new Gson();
    private int maxStarValue = 0;
    private String listDiffValue = "0";
    private String memberCountText = "";
    private String applyText = "0人申请连麦";
    private int applyCount = 0;
    private Float anchorPkValue;
    /**
     * The chained assignment sets both PK values to 0.
     */
    private Float vicePkValue = anchorPkValue = 0.0F;
    List<LiveGift> animationGifts = new ArrayList<>();
    List<ChatRoomMember> joinedMembers = new ArrayList<>();
    private int currentCount = 0;

    /**
     * Single entry point for async results, dispatched on type. Each branch reads its own keys
     * from resultMap, and most of them ignore JSON parse errors.
     */
    @Override
    public void onRequestResult(int type, Map<String, Object> resultMap) {

        // Results can arrive after the fragment is detached, and later branches use the activity
        // and its views.
        if (getActivity() == null) {
            return;
        }

        if (101 == type) {
            try {
                // requestLiveInfo is called once, on the first user-list result.
                if (!hasInit) {
                    requestLiveInfo();
                    hasInit = true;
                }
                String resultStr = (String) resultMap.get("resultStr");
                // Replaces the static list, which every instance of this class shares.
                liveUserList = new BlogCacheLoader().parseLiveUsers(resultStr);
                updateAutoHideLayout(0);

                // A failed parse becomes an empty list, which then gets the three placeholders
                // below.
                if (liveUserList == null) {
                    liveUserList = new LinkedList<LiveUsersEntity>();
                }

                if (null != liveUserList) {
                    int mmCount = liveUserList.size();

                    // One empty entry is created, and the same instance is inserted at every
                    // padded position.
                    LiveUsersEntity liveUser = new LiveUsersEntity();

                    // An empty list gets three placeholders at the front; each pass inserts at
                    // index 0.
                    if (mmCount == 0) {
                        for (int i = 2; i >= 0; i--) {
                            if (!isPrivateRoom() && !isPrivateLive()) {
                                liveUserList.add(0, liveUser);
                            }
                        }
                    } else {
                        // 统计前三个位置中非游客或空缺的个数，再补足占位
                        int visitorCount = 0;
                        // Walks indices 2, 1, 0. An index past the end throws and is caught, so a
                        // missing slot counts the same as an entry whose isvisitant is not "1".
                        // When one of these three entries is the current user, liveLevelCache
                        // becomes "1" for a visitant and "" otherwise.
                        for (int i = 2; i >= 0; i--) {
                            LiveUsersEntity liveUsersEntity = null;
                            try {
                                liveUsersEntity = liveUserList.get(i);
                            } catch (Exception e) {
                            }
                            if (liveUsersEntity != null) {
                                if ("1".equals(liveUsersEntity.getIsvisitant())) {
                                    if (isSelf(liveUsersEntity.getUserid())) {
                                        liveLevelCache = "1";
                                    }
                                } else {
                                    if (isSelf(liveUsersEntity.getUserid())) {
                                        liveLevelCache = "";
                                    }
                                    visitorCount++;
                                }
                            } else {
                                visitorCount++;
                            }
                        }
                        // The count decides how many placeholders fill the top three slots.
                        // Example: [A, B] with both visitants gives 1 (only index 2 is missing),
                        // so one placeholder goes in at index 2. [A] as a visitant gives 2, so
                        // placeholders go in at 1 and then 2. A count of 0 adds nothing. Private
                        // rooms and private live never get placeholders.
                        if (visitorCount == 3) {
                            for (int i = 2; i >= 0; i--) {
                                if (!isPrivateRoom() && !isPrivateLive()) {
                                    liveUserList.add(0, liveUser);
                                }
                            }
                        } else if (visitorCount == 1) {
                            if (!isPrivateRoom() && !isPrivateLive()) {
                                liveUserList.add(2, liveUser);
                            }
                        } else if (visitorCount == 2) {
                            if (!isPrivateRoom() && !isPrivateLive()) {
                                liveUserList.add(1, liveUser);
                                liveUserList.add(2, liveUser);
                            }
                        }

                    }
                } else {
                    return;
                }
                // adapter may still be null here; the static list is updated either way.
                if (adapter != null) {
                    adapter.setUsers(liveUserList);
                    adapter.notifyDataSetChanged();
                }

                // The same body is parsed again as JSON. A JSONException ends processing of this
                // response, but the user list above is already applied, and any field already set
                // from this response keeps its new value.
                JSONObject roomInfoObject = new JSONObject(resultStr);
                // 是否有连麦申请人
                if ("10".equals(liveType) || (!StringUtils2.isEmpty(anchorUserId) && anchorUserId.equals(ApplicationBase.getUserInfo().getUserid()))) {
                    // Checked only for live type "10" or when the current user is the anchor. A
                    // missing applimic key leaves the layout as it is.
                    if (roomInfoObject.has("applimic")) {
                        String value = roomInfoObject.getString("applimic");

                        // A non-empty value must be an integer string.
                        if (!StringUtils2.isEmpty(value) && Integer.parseInt(value) > 0) {
                            //有人申请连麦
                            applyLayout.setVisibility(View.VISIBLE);
                            applyCountText.setVisibility(View.VISIBLE);
                            // The count is wrapped in a colored font tag with a line break and
                            // rendered through Html.fromHtml.
                            String text = "有 <font color=\"#fce473\">" + value + "</font> 人<br/>申请连线";
                            applyCountText.setText(Html.fromHtml(text));
                        } else {
                            //没人申请连麦
                            applyText = "0人申请连麦";
                            // The counters are reset only here; a positive count updates only the
                            // visible text.
                            applyCount = 0;

                            applyLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // 人数
                if (roomInfoObject.has("count")) {
                    String value = roomInfoObject.getString("count");
                    if (!StringUtils2.isEmpty(value)) {
                        userNum = Integer.parseInt(value);
                        memberCountText = String.valueOf(userNum);
                    }

                }

                if (roomInfoObject.has("liveuser_xingguang")) {
                    JSONObject xingguangObject = roomInfoObject.optJSONObject("liveuser_xingguang");
                    if (xingguangObject != null) {
                        int value = xingguangObject.optInt("value");
                        // Keeps the largest star value seen, so a lower figure in a later response
                        // can't move the total back. Example: with 500 held and 300 received, 500
                        // stays.
                        if (value > giftValueTotal) {
                            giftValueTotal = value;
                        }
                        // 目标等级
                        targetLevel = xingguangObject.optInt("level");
                        // These three fields are read only when liveuser_xingguang is an object.
                        // Missing keys keep their previous values.
                        if (roomInfoObject.has("nextxingguang")) {
                            maxStarValue = roomInfoObject.optInt("nextxingguang");
                        }
                        if (roomInfoObject.has("sillvalue")) {
                            lastStarValue = roomInfoObject.optLong("sillvalue");
                        }
                        if (roomInfoObject.has("listdiffvalue")) {
                            listDiffValue = roomInfoObject.getString("listdiffvalue");
                        }
                        String icon = xingguangObject.optString("icon");
                        if (StringUtils2.isNotEmpty(icon)) {
                            // The icon is passed to uiHandler as message 1 instead of being
                            // applied here.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = icon;
                            uiHandler.sendMessage(msg);
                        }
                        // 更新星光
                        updateStarValue();
                    }
                }

                // Reset on every refresh, then raised to "micing" and after that to "pking".
                // Because the PK block runs last, PK wins when both are present.
                liveStatus = "liveing";
                // 连麦状态
                if (roomInfoObject.has("micinguser")) {
                    String value = roomInfoObject.getString("micinguser");
                    micingUser = new BlogCacheLoader().parseMicinguser(value);
                    if (micingUser != null) {
                        liveStatus = "micing";
                        if (getActivity() instanceof CapStreamingActivity) {
                            //这里是主播端不做处理
                            dividerView.setVisibility(View.GONE);
                            bottomLayout2.setVisibility(View.GONE);
                        } else {
                            //这里是连麦端做如下处理
                            micingUser.setConnecting(true);
                            dividerView.setVisibility(View.VISIBLE);
                            bottomLayout2.setVisibility(View.VISIBLE);
                            // 更新星光值
                            titleText.setText(micingUser.getXingguang_value());
                        }
                    } else {
                        dividerView.setVisibility(View.GONE);
                        bottomLayout2.setVisibility(View.GONE);
                    }
                } else {
                    // When the key is absent, the previous mic user object is kept but marked as
                    // not connecting.
                    if (micingUser != null) {
                        micingUser.setConnecting(false);
                    }
                    dividerView.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                }

                //pk信息
                ApplicationBase.getAfterBean().setCan_use_pk_sei(roomInfoObject.optString("can_use_pk_sei"));
                if (roomInfoObject.has("pkdata")) {
                    String value = roomInfoObject.getString("pkdata");
                    pkData = new BlogCacheLoader().parsePkData(value);
                    // PK mode needs both sides and a non-empty duration. Anything less is handled
                    // like a missing pkdata key, and the PK view is hidden.
                    if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && !StringUtils2.isEmpty(pkData.getPktimelong())) {
                        liveStatus = "pking";
                        if ("official".equals(pkData.getPktype())) {
                            if (getActivity() instanceof CapStreamingPKActivity) {
                                // Official mode is switched on only once, so later refreshes don't
                                // show the official layout again.
                                if (!((CapStreamingPKActivity) getActivity()).isOfficialPkMode()) {
                                    ((CapStreamingPKActivity) getActivity()).setOfficialPkMode(true);
                                    ((CapStreamingPKActivity) getActivity()).showOfficialPkLayout(true);
                                }
                            }
                        }

                        pkView.setmPKDataEntity(pkData);

                        pkView.setLiveRoomid(roomId);

                        // True only when pkView was not visible before this response. This makes
                        // updatePkLayout below run on the change into PK, not on every refresh.
                        // The landscape branch clears it when it hides the view.
                        boolean flag = false;
                        if (pkView.getVisibility() != View.VISIBLE) {
                            flag = true;
                        }

                        if (LiveModeManager.getInstance().isSwitchMode()) {
                            if (getActivity() instanceof LiveAnchorActivity) {
                                if (((LiveAnchorActivity) getActivity()).getPkInfoLayout() != null && ((LiveAnchorActivity) getActivity()).getPkInfoLayout().getVisibility() == View.VISIBLE) {
                                    pkView.setVisibility(View.VISIBLE);
                                    setFrameVisibility(1, true);
                                }
                                intercationOn = "1".equals(pkData.getIntercation_status());
                                pkView.setIntercationOn(intercationOn);
                            } else {
                                if (getActivity() instanceof LivePlayActivity
                                        && ((LivePlayActivity) getActivity()).getPkInfoLayout() != null
                                        && ((LivePlayActivity) getActivity()).getPkInfoLayout().getVisibility() == View.VISIBLE) {
                                    ((LivePlayActivity) getActivity()).switchPkInfoLayout();
                                }
                                pkView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            pkView.setVisibility(View.VISIBLE);
                            setFrameVisibility(1, true);
                        }

                        // These overrides run after the visibility chosen above, so they take
                        // precedence. The capture-streaming screen never shows pkView, and the
                        // anchor screen shows it only when pkEnabled is set.
                        if (getActivity() instanceof CapStreamingActivity) {
                            pkView.setVisibility(View.GONE);
                        } else if (getActivity() instanceof LiveAnchorActivity) {
                            if (!((LiveAnchorActivity) getActivity()).pkEnabled) {
                                pkView.setVisibility(View.GONE);
                            }
                        }
                        dividerView.setVisibility(View.GONE);
                        bottomLayout2.setVisibility(View.GONE);
                        // pktimelong is known to be non-empty from the check above, and it must
                        // also parse as a long.
                        lastGiftTime = Long.parseLong(pkData.getPktimelong());

                        if (roomInfoObject.has("precision_time")) {
                            pkView.setPrecision_time(roomInfoObject.optString("precision_time"));
                        }


                        pkView.setPunishtime_end_time(pkData.getPunishtime_end_time());
                        pkView.setPk_start_time(pkData.getPk_start_time());
                        pkView.setPk_end_time(pkData.getPk_end_time());
                        // Started only after the start, end and punish times are set on the view.
                        pkView.startTimer();
                        // 更新PK值
                        if (StringUtils2.isNotEmpty(pkData.getLiveuser().getPkvalue())) {
                            // A side's PK value changes only when the response carries one;
                            // otherwise the last value stays on the view.
                            anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
                            pkView.setAnchorPkvalue(anchorPkValue);
                        }
                        if (StringUtils2.isNotEmpty(pkData.getMicinguser().getPkvalue())) {
                            vicePkValue = Float.parseFloat(pkData.getMicinguser().getPkvalue());
                            pkView.setVicePkValue(vicePkValue);

                        }
                        pkView.setFollowState(pkData.getMicinguser().getIs_follow());
                        pkView.setPkStarted(true);
                        pkView.refreshView();

                        if (getActivity() instanceof PlaybackActivity) {
                            ((PlaybackActivity) getActivity()).enterPkMode();
                            setFrameVisibility(1, true);
                        }
                        if (getActivity() instanceof LivePlayActivity) {
                            ((LivePlayActivity) getActivity()).enterPkMode();
                            setFrameVisibility(1, true);
                            pkView.setSoundOn("1".equals(pkData.getMicinguser().getSound_status()));

                            if (LiveModeManager.getInstance().isSwitchMode()) {
                                pkView.setSoundButtonVisible(!"1".equals(pkData.getMicinguser().getSound_status()));
                                pkView.setIntercation(pkData.getShow_intercation(), pkData.getIntercation_status());
                            } else {
                                pkView.setSoundButtonVisible(false);
                            }
                            if (LiveModeManager.getInstance().isSwitchMode()) {
                                if (LiveModeManager.getInstance().isLandscape()) {
                                    // In landscape, when the activity cannot show PK info, the
                                    // view is hidden and flag is cleared so updatePkLayout is
                                    // skipped.
                                    if (!((LivePlayActivity) getActivity()).canShowPkInfo()) {
                                        pkView.setVisibility(View.GONE);
                                        flag = false;
                                    } else {
                                        // pkInfoShown lives on the activity, so showPkInfo runs at
                                        // most once per activity even though this handler repeats.
                                        if (!((LivePlayActivity) getActivity()).pkInfoShown) {
                                            ((LivePlayActivity) getActivity()).pkInfoShown = true;
                                            showPkInfo();
                                        }
                                    }
                                } else {
                                    if (!((LivePlayActivity) getActivity()).pkInfoShown) {
                                        ((LivePlayActivity) getActivity()).pkInfoShown = true;
                                        showPkInfo();
                                    }
                                }
                            } else {
                                if (!((LivePlayActivity) getActivity()).pkInfoShown) {
                                    ((LivePlayActivity) getActivity()).pkInfoShown = true;
                                    showPkInfo();
                                }
                            }
                        }

                        if (flag) {
                            updatePkLayout();
                        }

                    } else {
                        // Without PK data, LivePlayActivity hides PK when not in switch mode.
                        // After that, in landscape it hides only if shouldHidePk, and in portrait
                        // it always hides. Other activities always hide.
                        if (getActivity() instanceof LivePlayActivity) {
                            if (!LiveModeManager.getInstance().isSwitchMode()) {
                                hidePkAndExitPlayback(false);
                            }
                            if (LiveModeManager.getInstance().isLandscape()) {

                                // When the room was exited while pkView is still visible,
                                // exitHandled is set once and exitedRoom is cleared.
                                if (((LivePlayActivity) getActivity()).exitedRoom) {
                                    if (pkView != null
                                            && pkView.getVisibility() == View.VISIBLE) {
                                        if (!((LivePlayActivity) getActivity()).exitHandled) {
                                            ((LivePlayActivity) getActivity()).exitHandled = true;
                                            ((LivePlayActivity) getActivity()).exitedRoom = false;

                                        }
                                    }
                                }

                                if (((LivePlayActivity) getActivity()).shouldHidePk()) {
                                    hidePkAndExitPlayback(false);
                                }
                            } else {
                                hidePkAndExitPlayback(false);
                            }

                        } else {
                            hidePkAndExitPlayback(false);
                        }

                    }
                } else {
                    // Same handling as an incomplete pkdata, for a response without the key.
                    if (getActivity() instanceof LivePlayActivity) {
                        if (!LiveModeManager.getInstance().isSwitchMode()) {
                            hidePkAndExitPlayback(false);
                        }
                        if (LiveModeManager.getInstance().isLandscape()) {

                            if (((LivePlayActivity) getActivity()).exitedRoom) {
                                if (pkView != null
                                        && pkView.getVisibility() == View.VISIBLE) {
                                    if (!((LivePlayActivity) getActivity()).exitHandled) {
                                        ((LivePlayActivity) getActivity()).exitHandled = true;
                                        ((LivePlayActivity) getActivity()).exitedRoom = false;

                                    }
                                }
                            }

                            if (((LivePlayActivity) getActivity()).shouldHidePk()) {
                                hidePkAndExitPlayback(false);
                            }
                        } else {
                            hidePkAndExitPlayback(false);
                        }

                    } else {
                        hidePkAndExitPlayback(false);
                    }
                }

                if (roomInfoObject.has("visitant_remark")) {
                    anchorId = roomInfoObject.optString("visitant_remark");
                }

                // 红包数
                if (roomInfoObject.has("packetstime")) {
                    packetsTime = roomInfoObject.optInt("packetstime");
                }
                if (roomInfoObject.has("listpackets")) {
                    listPackets = roomInfoObject.optString("listpackets");
                }
            } catch (JSONException e) {
            }
        } else if (102 == type) {
            String sResult = (String) resultMap.get("resultStr");
            AppLogs.log("ContentFragment", "---------sResult:" + sResult);
            roomInfo = new BlogCacheLoader().parseRoomInfo(sResult);
            if (roomInfo != null) {
                fillRoomInfo();
            }
        } else if (103 == type) {
            try {
                String sResult = (String) resultMap.get("resultStr");
                JSONObject jsonObject = new JSONObject(sResult);
                // A response without errno is treated as failure (-1); only an explicit 0 counts
                // as success.
                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0) {
                    // The follow status arrives under the "Object" key. A value of "1" closes the
                    // activity. A toast follows only when a content key exists, with a default
                    // text when the content is empty.
                    String liveFollowStatus = (String) resultMap.get("Object");
                    if (StringUtils2.isNotEmpty(liveFollowStatus) && "1".equals(liveFollowStatus)) {
                        getActivity().finish();

                        if (jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (!StringUtils2.isNotEmpty(content)) {
                                content = "关注成功";
                            }
                            CommonUtils.showToastOnMainThread(content);
                        }

                    } else {
                        if (jsonObject.has("isfollowed")) {
                            String isfollowed = jsonObject.getString("isfollowed");
                            if (!StringUtils2.isEmpty(isfollowed)) {
                                // The follow button is also hidden when the current user is the
                                // anchor.
                                if (Integer.parseInt(isfollowed) > 0 || anchorUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    followButton.setVisibility(View.GONE);
                                    followState = 1;
                                } else {
                                    followButton.setVisibility(View.VISIBLE);
                                    followState = 0;
                                }
                                updateAutoHideLayout(0);
                            }
                        }
                    }

                }
            } catch (JSONException e) {
            }


        } else if (104 == type) {
            try {
                String resultString = (String) resultMap.get("resultStr");
                JSONObject jsonObject = new JSONObject(resultString);

                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0) {
                    String content = jsonObject.optString("content");
                    if (StringUtils2.isNotEmpty(content)) {
                        if (getActivity() != null) {
                            CommonDialogUtils.showDialog(getActivity(), content, 3);
                        }
                    }
                }
            } catch (JSONException e) {
            }

        } else if (105 == type) {
            try {
                String resultString = (String) resultMap.get("resultStr");
                JSONObject jsonObject = new JSONObject(resultString);

                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                    // The tag is set whenever errno is present, whatever its value.
                    if (inputEdit != null) {
                        inputEdit.setTag(Integer.valueOf(100));
                    }
                }
                if (errno == 0) {
                    String content = jsonObject.optString("content");
                    if (StringUtils2.isNotEmpty(content)) {
                        if (getActivity() != null) {
                            CommonDialogUtils.showDialog(getActivity(), content, 3);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        } else if (type == 8588) {// 刷新金币数
            try {
                // This result arrives as a JSONObject under "result", not as a string under
                // "resultStr".
                JSONObject json = (JSONObject) resultMap.get("result");
                if (json != null) {
                    // 刷新金币数
                    if (json.has("goldcoin")) {
                        String goldCoinValue = json.getString("goldcoin");

                        AppConfig.putString("goldcoin", goldCoinValue);
                    }
                    // 刷新积分
                    if (json.has("jifen")) {
                        String jifenValue = json.getString("jifen");
                        // commit writes the preference synchronously.
                        ApplicationBase.userPreferences.edit().putString("jifen", jifenValue).commit();
                    }
                }
            } catch (JSONException e) {
            }
        } else if (107 == type) {
            String sResult = (String) resultMap.get("resultStr");


            try {
                JSONObject jsonObject = new JSONObject(sResult);
                int errorno;
                if (jsonObject.has("errno")) {
                    errorno = jsonObject.getInt("errno");
                } else {
                    errorno = -1;
                }
                String msg;
                if (jsonObject.has("content")) {
                    msg = jsonObject.getString("content");
                } else {
                    msg = "";
                }
                if (errorno == 0) {
                    // On success, the confirm/cancel dialog is skipped while connectState is 2. A
                    // failure always shows a dialog with only a confirm button.
                    if (connectState != 2) {
                        showTipDialog(errorno, "温馨提示", msg, "确定", "取消");
                    }

                } else {

                    showTipDialog(errorno, "温馨提示", msg, "确定", "");
                }
            } catch (JSONException e) {

            }
        } else if (110 == type) {
            try {
                String sResult = (String) resultMap.get("resultStr");
                // An empty body or a nonzero errno drops the whole batch; optInt treats a missing
                // errno as 0.
                if (StringUtils2.isEmpty(sResult)) {
                    return;
                }
                JSONObject object = new JSONObject(sResult);
                if (object.optInt("errno") != 0) {
                    return;
                }
                // Gift and text history are parsed the same way except for MsgType: "gift" maps to
                // commType 6 here, and "LongText" maps to 7 below. A JSONException in any entry
                // stops all remaining entries, including the whole text array.
                if (object.has("messages_gift")) {
                    JSONArray messagesObject = object.getJSONArray("messages_gift");
                    for (int i = 0; i < messagesObject.length(); i++) {
                        JSONObject jsonObject = messagesObject.getJSONObject(i);
                        JSONObject chatObject = jsonObject.getJSONObject("msgcontent");

                        String cmd = chatObject.getString("cmd");
                        if ("ClientMsg".equals(cmd)) {
                            // The sender id takes the chat-room form roomchat_<roomId>_<fromid>.
                            // For example, roomId 88 and fromid 1001 give roomchat_88_1001.
                            ChatMessage chatMsg = new ChatMessage();

                            // 收到聊天室消息时，设置消息来源为聊天室conversationId
                            chatMsg.setFromUserid("roomchat_" + roomId + "_"
                                    + jsonObject.getString("fromid"));

                            if (chatObject.has("userExt")) {
                                String jsonString = chatObject
                                        .optString("userExt");
                                UserExt liveUsersEntity = null;
                                // A malformed userExt is ignored, and the message is still
                                // delivered.
                                try {
                                    liveUsersEntity = gson.fromJson(jsonString, UserExt.class);
                                } catch (Exception e) {

                                }
                                if (liveUsersEntity != null) {
                                    chatMsg.setUserExt(liveUsersEntity);
                                }
                            }
                            if ("gift".equals(chatObject
                                    .optString("MsgType"))) {
                                chatMsg.setCommType(6);
                            }
                            String body = chatObject.optString("Message");
                            chatMsg.setBody(body);
                            chatMsg.setCreateTime(chatObject
                                    .optLong("createTime"));
                            // An empty filelength becomes 0; any other value must parse as a long.
                            chatMsg.setFileLength(
                                    StringUtils2.isEmpty(chatObject.optString("filelength")) ? 0L :
                                            Long.parseLong(chatObject
                                                    .optString("filelength")));

                            String nickName = chatObject.optString("nickname");
                            if (StringUtils2.isNotEmpty(nickName)) {
                                // Line breaks are removed from the display name.
                                chatMsg.setShowName(nickName.replace("\n", ""));
                            }
                            chatMsg.setMsgID(chatObject.optString("MsgID"));
                            // Marked as history before it goes through the normal receive path.
                            chatMsg.setIsHistoryMsg(1);
                            onChatMessageReceived(chatMsg);
                        }
                    }
                }

                if (object.has("messages_text")) {
                    JSONArray messagesObject2 = object.getJSONArray("messages_text");
                    for (int i = 0; i < messagesObject2.length(); i++) {
                        JSONObject jsonObject = messagesObject2.getJSONObject(i);
                        JSONObject chatObject = jsonObject.getJSONObject("msgcontent");

                        String cmd = chatObject.getString("cmd");
                        if ("ClientMsg".equals(cmd)) {
                            ChatMessage chatMsg = new ChatMessage();

                            // 收到聊天室消息时，设置消息来源为聊天室conversationId
                            chatMsg.setFromUserid("roomchat_" + roomId + "_"
                                    + jsonObject.getString("fromid"));

                            if (chatObject.has("userExt")) {
                                String jsonString = chatObject
                                        .optString("userExt");
                                UserExt liveUsersEntity = null;
                                try {
                                    liveUsersEntity = gson.fromJson(jsonString, UserExt.class);
                                } catch (Exception e) {

                                }
                                if (liveUsersEntity != null) {
                                    chatMsg.setUserExt(liveUsersEntity);
                                }
                            }
                            if ("LongText".equals(chatObject
                                    .optString("MsgType"))) {
                                chatMsg.setCommType(7);
                            }
                            String body = chatObject.optString("Message");
                            chatMsg.setBody(body);
                            chatMsg.setCreateTime(chatObject
                                    .optLong("createTime"));
                            chatMsg.setFileLength(
                                    StringUtils2.isEmpty(chatObject.optString("filelength")) ? 0L :
                                            Long.parseLong(chatObject
                                                    .optString("filelength")));

                            String nickName = chatObject.optString("nickname");
                            if (StringUtils2.isNotEmpty(nickName)) {
                                chatMsg.setShowName(nickName.replace("\n", ""));
                            }
                            chatMsg.setMsgID(chatObject.optString("MsgID"));

                            chatMsg.setIsHistoryMsg(1);
                            onChatMessageReceived(chatMsg);
                        }
                    }
                }

            } catch (JSONException e) {
            }
        } else if (111 == type) {
            // Here the values arrive already parsed, as strings in the map.
            String errno = (String) resultMap.get("errno");
            if (StringUtils2.isNotEmpty(errno) && "0".equals(errno)) {
                String isfollowed = (String) resultMap.get("isfollowed");
                String content = (String) resultMap.get("content");
                if (StringUtils2.isNotEmpty(isfollowed)) {
                    // 更新数据库
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    if (StringUtils2.isNotEmpty(anchorUserId)) {
                        new UserInfoCache().updateFollowState(anchorUserId, isfollowed, sdf.format(new Date()));
                    }

                    // Any non-empty isfollowed marks the anchor as followed locally. The cache
                    // update also needs an anchor id.
                    followState = 1;
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                    updateAutoHideLayout(0);
                }
                if (StringUtils2.isNotEmpty(content)) {
                    CommonUtils.showToastOnMainThread(content);

                }
            }
        } else if (112 == type) {
            // 无需处理
        } else if (type == 130) {
            // errno is unboxed, so this branch needs it to be present in the map.
            int errno = (Integer) resultMap.get("errno");
            String content = (String) resultMap.get("content");
            if (errno != 0) {
                ToastUtil.show(content);
            }
        } else if (type == 113) {
            int errno = (Integer) resultMap.get("errno");
            String content = (String) resultMap.get("content");
            if (errno == 0) {
                ChatMessage chatMsg = (ChatMessage) resultMap.get("chatMessage");
                addChatMessage(chatMsg, false);
                ToastUtil.show("操作成功");
            } else {
                ToastUtil.show(content);
            }
        } else if (type == giftRequestCode) {
            // More than one gift takes the one-key path, exactly one takes the single-gift path,
            // and an empty list shows nothing.
            int errno = (Integer) resultMap.get("errno");
            String userName = (String) resultMap.get("name");
            String image = (String) resultMap.get("image");
            String userId = (String) resultMap.get("id");
            if (errno == 0) {
                String giftListJson = (String) resultMap.get("result");
                String sumgold = (String) resultMap.get("sumgold");
                // The TypeToken keeps the generic element type so Gson builds Gift objects.
                ArrayList<Gift> sListResultInfo = new Gson().fromJson(giftListJson, new TypeToken<ArrayList<Gift>>() {
                }.getType());
                if (sListResultInfo.size() > 1) {
                    showOneKeyLightMedal(userName, image, userId, sListResultInfo, sumgold);
                } else {
                    if (sListResultInfo.size() == 1) {
                        showOneGiftLightMedal(userName, image, userId, sListResultInfo, sumgold, sListResultInfo.get(0));
                    }
                }
            } else {
                showOneKeyLightError(userName, image);

            }
        }

    }
}
