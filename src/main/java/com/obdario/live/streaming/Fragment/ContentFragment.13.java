package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.utils.log.Logger;
import com.google.gson.Gson;
import com.obdario.advert.listener.AdLiveListener;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatLogReporter;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.LivePkAnimationView;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.utils.FragmentUtils;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.obdario.model.net.entry.ConfigHelper;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.task.callback.ChatEventCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment
        implements View.OnClickListener, ChatEventCallback, CallbackCountDownTimer.TickListener,
        AsyncTaskCallback, RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {
    /**
     * Static, so the count is shared by every instance of this fragment. Pages added in
     * showRedPacketPage raise it and closeGiftSendLayout lowers it.
     */
    public static int redPacketPageCount;
    /**
     * Static and shared across instances. Opening the timer page sets it to 1.
     */
    public static int redPacketTimerState = 0;
    private TextView topTipText;
    private int userNum;
    private TextView subTipText;
    public LiveRoomInfo liveRoomInfo;
    public LivePkView livePkView;
    public boolean giftToAnchor;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private FrameLayout redPacketSendContainer;
    private LinearLayout followLayout;
    private TextView followNameText;
    private FragmentManager fragmentManager;
    public TextView liveInfoText;
    private ImageView followAvatarImage;
    private FrameLayout redPacketShowContainer;
    private FrameLayout redPacketDetailContainer;
    private FrameLayout redPacketRecordContainer;
    Micinguser micingUser;
    private View inputSpacer;
    private RelativeLayout rootLayout;
    private ZanView zanView;
    private int liveState;
    private FrameLayout contentContainer;
    private long enterRoomTime;
    private EditText inputEdit;
    private LivePkAnimationView pkAnimationView;
    private View bottomView;
    private ImageView closeImage;
    private RelativeLayout topBarLayout;
    private ImageView moreImage;
    private ImageView shareImage;
    private String liveRoomId;
    private ImageView giftImage;
    private BikeGiftFrameLayout bikeGiftLayout;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private RedShowCountDownView redShowCountDownView;
    private PkInviteIntercationDialog pkInviteDialog;
    private RelativeLayout inputSpacerLayout;
    private GradientRelativelayout gradientLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private FrameLayout overlayContainer;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    OneGiftLightMedalDialog oneGiftLightMedalDialog;
    private RelativeLayout anchorInfoLayout;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions iconOptions = null;
    private DisplayImageOptions giftOptions = null;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    protected String selfUserId = "";
    private String anchorUserId = "";
    private String anchorNickname = "";
    private String anchorSign = "";
    private String anchorAvatar = "";
    public String multiClickNum = "1";
    public int totalMultiGiftNum = 0;
    private String roomMode = "0";
    private boolean followPromptShown = false;
    private int shareResult = 0;
    private String roleType = "";
    private String userLabel = "";
    private LiveRedPacket currentRedPacket = null;
    /**
     * Red packets wait here until shown. The head is taken first and removed once displayed.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    private boolean actionEnabled = false;
    /**
     * 8 is View.GONE.
     */
    private int bottomVisibility = 8;
    private Gson gson = new Gson();
    /**
     * Gifts with an animation type other than "0" wait here for the animation player.
     */
    List<LiveGift> animGiftQueue = new ArrayList<>();
    /**
     * The last known keyboard height. 0 means not yet known, and the input spacer is then left as
     * is.
     */
    private int keyboardHeight = 0;

    // Opens one of the red packet pages: 0 timer, 1 list, 2 show, 3 send, 4 detail, 5 record, 6 show after sharing
    private void showRedPacketPage(int page) {
        switch (page) {
            case 0:
                {
                    redPacketTimerState = 1;
                    updateRedPacketView(0);
                    fragmentManager.beginTransaction();
                    LiveRedPacketTimerFragment fragment = new LiveRedPacketTimerFragment();
                    fragment.setMessageListener(messageListener);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(bundle);
                    setBottomVisible(false);
                    break;
                }
            case 1:
                {
                    fragmentManager.beginTransaction();
                    updateRedPacketView(0);
                    LiveRedPacketFragment fragment = new LiveRedPacketFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("liveRoomId", liveRoomId);
                    bundle.putInt("from", 0);
                    fragment.setArguments(bundle);
                    fragment.setMessageListener(messageListener);
                    setBottomVisible(false);
                    break;
                }
            case 2:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    updateRedPacketView(1);
                    Fragment fragment = new LiveRedPacketShowFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    bundle.putSerializable("roomid", liveRoomId);
                    fragment.setArguments(bundle);
                    // The tag "LiveShowRedPacketFragment" is what case 6 searches for to remove
                    // this page, so the two cases must keep the same tag.
                    transaction.add(com.obdario.R.id.fl_live_redpacket_show, fragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                    // commitAllowingStateLoss still commits after the activity has saved its state
                    // instead of throwing IllegalStateException. The added page may then be
                    // missing after a restore.
                    transaction.commitAllowingStateLoss();
                    redPacketShowContainer.setVisibility(0);
                    setBottomVisible(false);
                    // Every page added to the back stack in cases 2 to 6 raises this shared
                    // counter by one.
                    redPacketPageCount++;
                    break;
                }
            case 3:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new LiveRedPacketSendFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("liveRoomId", liveRoomId);
                    bundle.putSerializable("liveRoomInfo", liveRoomInfo);
                    bundle.putInt("userNum", userNum);
                    bundle.putString("putpackets_comefrom", "live");
                    fragment.setArguments(bundle);
                    transaction.add(com.obdario.R.id.fl_live_redpacket_send, fragment, "LiveSendRedPacketFragment")
                            .addToBackStack("LiveSendRedPacketFragment");
                    transaction.commitAllowingStateLoss();
                    redPacketSendContainer.setVisibility(0);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            case 4:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new LiveRedPacketDetail();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    fragment.setArguments(bundle);
                    transaction.add(com.obdario.R.id.fl_live_redpacket_detail, fragment, "fl_live_redpacket_detail")
                            .addToBackStack("fl_live_redpacket_detail");
                    transaction.commitAllowingStateLoss();
                    redPacketDetailContainer.setVisibility(0);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            case 5:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new LiveRedPacketRecord();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("roomid", liveRoomId);
                    fragment.setArguments(bundle);
                    transaction.add(com.obdario.R.id.fl_live_redpacket_record, fragment, "fl_live_redpacket_record")
                            .addToBackStack("fl_live_redpacket_record");
                    transaction.commitAllowingStateLoss();
                    redPacketRecordContainer.setVisibility(0);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            case 6:
                {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    updateRedPacketView(1);
                    // Removes the earlier show page before adding a fresh one under the same tag,
                    // so at most one show page is found by that tag. Case 2 must keep using the
                    // same tag for this lookup to work.
                    transaction.remove(fragmentManager.findFragmentByTag("LiveShowRedPacketFragment"));
                    Fragment fragment = new LiveRedPacketShowFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("redPacket", currentRedPacket);
                    bundle.putSerializable("roomid", liveRoomId);
                    bundle.putInt("showindex", 1);
                    bundle.putInt("shareReslut", shareResult);
                    fragment.setArguments(bundle);
                    transaction.add(com.obdario.R.id.fl_live_redpacket_show, fragment, "LiveShowRedPacketFragment")
                            .addToBackStack("LiveShowRedPacketFragment");
                    transaction.commitAllowingStateLoss();
                    redPacketShowContainer.setVisibility(0);
                    setBottomVisible(false);
                    redPacketPageCount++;
                    break;
                }
            default:
                break;
        }
    }

    // True when the current user has role "10" and the given user id is the current user's own id
    private boolean isSelfAnchor(String userId) {
        // Every value is checked before equals. A missing role, missing user info, or empty id
        // gives false instead of throwing, and an empty userId never matches.
        return StringUtil.isNotEmpty(roleType) && roleType.equals("10") && ApplicationBase.getUserInfo() != null
                && StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())
                && StringUtil.isNotEmpty(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid());
    }

    /**
     * Stops each gift animation layout that exists. Null layouts are skipped, so this can run
     * before the views are bound.
     */
    public void stopGiftAnimations() {
        FenghuangGiftFrameLayout fenghuangGiftLayout = this.fenghuangGiftLayout;
        if (fenghuangGiftLayout != null) {
            fenghuangGiftLayout.stop();
        }
        FireCrackerGiftFrameLayout fireCrackerGiftLayout = this.fireCrackerGiftLayout;
        if (fireCrackerGiftLayout != null) {
            fireCrackerGiftLayout.stop();
        }
        Fireworks2017GiftFrameLayout fireworksGiftLayout = this.fireworksGiftLayout;
        if (fireworksGiftLayout != null) {
            fireworksGiftLayout.stop();
        }
        MeteorGiftFrameLayout layout = meteorGiftLayout;
        if (layout != null) {
            layout.stop();
        }
        BikeGiftFrameLayout bikeGiftLayout = this.bikeGiftLayout;
        if (bikeGiftLayout != null) {
            bikeGiftLayout.stop();
        }
    }

    /**
     * Applies one visibility to the gradient, anchor info and top bar layouts, skipping any that
     * are null.
     */
    private void setTopLayoutsVisibility(int visibility) {
        RelativeLayout gradient = gradientLayout;
        if (gradient != null) {
            gradient.setVisibility(visibility);
        }
        RelativeLayout anchorInfo = anchorInfoLayout;
        if (anchorInfo != null) {
            anchorInfo.setVisibility(visibility);
        }
        RelativeLayout topBarLayout = this.topBarLayout;
        if (topBarLayout != null) {
            topBarLayout.setVisibility(visibility);
        }
    }

    // Handles a gift message sent to this room; forwarded gifts are also counted on the PK view
    private void handlePkGiftMessage(ChatMessage message) {
        if (message != null) {
            String toUserid = message.getToUserid();
            if (StringUtil.isEmpty(toUserid)) {
                return;
            }
            // Only messages of comm type 6 addressed to this room id are handled. An empty
            // toUserid returns before this equals call, but liveRoomId itself must be non-null.
            if (liveRoomId.equals(toUserid) && message.getCommType() == 6) {
                try {
                    JSONObject object = new JSONObject(message.getBody());
                    Gift gift = GiftDao.parseGift(object.getJSONObject("gift").toString());
                    if (gift == null) {
                        return;
                    }
                    // Defaults to "1" when the body has no giftNum. An empty giftNum is also
                    // counted as 1 below.
                    String giftNum = "1";
                    if (object.has("giftNum")) {
                        giftNum = object.getString("giftNum");
                    }
                    // The first entry of the "Forward" array is the user credited on the PK view.
                    // An empty array credits the id "". Messages without "Forward" still reach the
                    // chat list but add nothing to the PK score.
                    if (object.has("Forward")) {
                        String forwardJson = object.getJSONArray("Forward").toString();
                        JSONArray array = new JSONArray(forwardJson);
                        String forwardUserId = array.length() > 0 ? array.getString(0) : "";
                        livePkView.addGift(forwardUserId, StringUtil.isEmpty(giftNum) ? 1 : Integer.parseInt(giftNum), gift);
                    }
                    // fillUserExt replaces the message's user ext before the message joins the
                    // chat list, so the list holds the rebuilt ext and not the one that arrived.
                    fillUserExt(message);
                    chatMessages.add(message);
                    startRefresh();
                } catch (JSONException e2) {}
            }
        }
    }

    private void showInputLayout(int tag) {
        // The spacer is sized only once the keyboard height is known (above 0). Otherwise the
        // keyboard opens with the layout unchanged.
        if (keyboardHeight > 0) {
            inputSpacerLayout.setVisibility(0);
            setSpacerHeight(keyboardHeight);
        }
        KeyboardUtil.showKeyboard(getActivity(), inputEdit);
        inputEdit.setTag(Integer.valueOf(tag));
    }

    public void setOverlayMode(int mode) {
        // Mode 1 shows the overlay and hides the top layouts with 4 (View.INVISIBLE), so they keep
        // their space. Any other mode uses 8 (View.GONE) for the overlay and makes the top layouts
        // visible again.
        if (mode == 1) {
            FrameLayout overlayContainer = this.overlayContainer;
            if (overlayContainer != null) {
                overlayContainer.setVisibility(0);
            }
            setTopLayoutsVisibility(4);
        } else {
            FrameLayout overlayContainer = this.overlayContainer;
            if (overlayContainer != null) {
                overlayContainer.setVisibility(8);
            }
            setTopLayoutsVisibility(0);
        }
    }

    public void sendQuitRoomMessage(String roomId) {
        AppLogs.log("Ryan_", "liveRoomId==" + roomId);
        // The key joins room id and own user id, e.g. room "88" and user "5" give "roomchat_88_5".
        // ApplicationBase.getUser() must be non-null here.
        String roomKey = "roomchat_" + roomId + "_" + ApplicationBase.getUser().getUserid();
        String nickname = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
        // The id is the own user id followed by the current time in ms, e.g. "5" and 1234 give
        // "51234".
        String messageId = selfUserId + String.valueOf(System.currentTimeMillis());
        ChatMessage message = ChatLogReporter.createMessage(selfUserId, roomId, nickname, messageId, "", 14, "", 0L, 0, "send");
        AppLogs.log("Ryan_", "sendAtherRoomQuitRoom_quit_room");
        ChatLogReporter.send("quit_room", ChatLogReporter.toJson(message), roomKey);
    }

    public void closeGiftSendLayout() {
        Logger.log("ContentFragment", "\u9001\u793c\u7269",
                "\u5173\u95ed\u793c\u7269\u53d1\u9001\u5c42 closeGiftSendLayout :");
        // With no fragment tagged "GiftFragment" the method returns here, and the shared page
        // counter is left unchanged.
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        if (fragment == null) {
            return;
        }
        if (fragment instanceof GiftFragment) {
            ((GiftFragment) fragment).closeGiftLayout();
        } else {
            boolean isCommonGiftFragment = fragment instanceof GiftCommonFragment;
        }
        // A failed hide is only printed. The counter below is lowered either way.
        try {
            FragmentUtils.hideGiftFragment(fragmentManager, this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        redPacketPageCount--;
    }

    public void setAnchorSign(String anchorSign) {
        this.anchorSign = anchorSign;
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    private void setSpacerHeight(int height) {
        // The cast requires the spacer's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputSpacer.getLayoutParams();
        layoutParams.height = height;
        inputSpacer.setLayoutParams(layoutParams);
    }

    private void hidePkView(boolean refreshLayout) {
        FrameLayout layout = livePkView;
        if (layout != null) {
            // The PK layout is refreshed if the view was visible (0 is View.VISIBLE) or the caller
            // forces it. An already hidden view without the flag skips the refresh.
            boolean needUpdate = layout.getVisibility() == 0 ? true : refreshLayout;
            livePkView.setVisibility(8);
            if (needUpdate) {
                updatePkLayout();
            }
        }
        // Each host activity type resets frame visibility to 0. Playback and live play activities
        // are also told the PK has closed.
        if (getActivity() instanceof PlaybackActivity) {
            ((PlaybackActivity) getActivity()).onPkClosed();
            setFrameVisibility(0, true);
        }
        if (getActivity() instanceof LivePlayActivity) {
            ((LivePlayActivity) getActivity()).onPkClosed();
            setFrameVisibility(0, true);
        }
        if (getActivity() instanceof LiveAnchorActivity) {
            setFrameVisibility(0, true);
        }
    }

    public void openGiftSendLayout() {
        FragmentUtils.showGiftFragment(fragmentManager, this);
    }

    // Shows the next queued red packet, optionally dropping the current one from the queue first
    private void showNetRedPacket(boolean removeCurrent) {
        // With removeCurrent set, the packet already on screen leaves the queue before the next
        // one is picked. This keeps it from being shown again.
        if (removeCurrent) {
            LiveRedPacket packet = currentRedPacket;
            if (packet != null && redPacketQueue.contains(packet)) {
                try {
                    redPacketQueue.remove(currentRedPacket);
                } catch (Exception e2) {
                    AppLogs.print("=====showNetRedPacket==e==" + e2.getMessage());
                }
            }
        }
        LiveRedPacket packet = null;
        LinkedList<LiveRedPacket> list = redPacketQueue;
        if (list != null && list.size() > 0) {
            // The head of the queue becomes the current packet. It is removed once page 2 is
            // shown, so each queued packet is shown only once.
            packet = redPacketQueue.get(0);
        }
        if (packet != null) {
            currentRedPacket = packet;
            updateRedPacketView(0);
            // Page 2 itself switches the view to state 1 right after the state 0 update above.
            showRedPacketPage(2);
            if (redPacketQueue.contains(packet)) {
                try {
                    redPacketQueue.remove(packet);
                } catch (Exception e2) {
                    AppLogs.print("=====showNetRedPacket==e==" + e2.getMessage());
                }
            }
        } else {
            // An empty queue leaves currentRedPacket unchanged and only switches the view to state
            // 1.
            updateRedPacketView(1);
        }
    }

    private void fillUserExt(ChatMessage message) {
        try {
            UserExt userExt = message.getUserExt();
            UserHonor honor = null;
            // The honor level is sent only when config "user_count_invisible" is not "1";
            // otherwise the level field is "".
            if (!"1".equals(ConfigHelper.getValue("user_count_invisible"))) {
                // Needs user info to be present. A null here is not caught by the JSONException
                // handler below.
                honor = ApplicationBase.getUserInfo().getTuhao_honor();
            }
            PropertysBean bean = buildPropertysBean();
            JSONObject object = ChatLogReporter.createUserExtJson(userLabel, roleType, "", "", "", "",
                    honor != null ? honor.getLevel() : "", "", "", "0", "0", bean);
            if (object != null) {
                UserExt ext = gson.fromJson(object.toString(), UserExt.class);
                // Airdrop messages get type "7" and keep the airdrop value from the ext they
                // arrived with.
                if (ChatMessageUtils.isAirDrop(message)) {
                    ext.setType("7");
                    ext.setAirDrop(userExt.getAirDrop());
                }
                message.setUserExt(ext);
            }
        } catch (JSONException e2) {}
    }

    public void showOneKeyLightMedalDialog(String medalId, String medalName, String medalIcon, List<Gift> gifts,
            String tips) {
        OneKeyLightMedalDialog dialog = new OneKeyLightMedalDialog();
        dialog.setRoomId(liveRoomId);
        dialog.setMedalName(medalName);
        dialog.setMedalIcon(medalIcon);
        dialog.setSourceTag(getSourceTag());
        dialog.setMedalId(medalId);
        dialog.setGifts(gifts);
        dialog.setListener(this);
        dialog.setTips(tips);
        // Shown through the activity's support fragment manager, so the fragment must be attached
        // when this is called.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    public void setRoomMode(String roomMode) {
        this.roomMode = roomMode;
    }

    public void showPkView(boolean playAnimation) {
        // Any exception is printed and swallowed, so the PK view can be left half updated.
        try {
            if (livePkView != null) {
                livePkView.setVisibility(0);
                livePkView.refresh();
                updatePkLayout();
                setFrameVisibility(1, true);
                // The entry animation plays only when requested and the animation view exists.
                if (playAnimation && pkAnimationView != null) {
                    pkAnimationView.play();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Shows the follow prompt once, for viewers who have been in the room for more than 40 seconds
    private void checkFollowPrompt(int type) {
        int liveState = this.liveState;
        // Type -1 or liveState 1 only hides the prompt. Otherwise the prompt shows when liveState
        // is 0, it has not been shown before, the role is not "10", and more than 40000 ms have
        // passed. For example, entering at 10000 and checking at 50001 gives 40001 and shows it; a
        // gap of exactly 40000 does not.
        if (liveState != 1 && type != -1) {
            if (liveState == 0 && !followPromptShown && !"10".equals(roleType)
                    && System.currentTimeMillis() - enterRoomTime > 40000L) {
                LinearLayout layout = followLayout;
                // 8 is View.GONE. The prompt is only started while the layout is hidden, so an
                // already visible prompt is not replayed.
                if (layout != null && layout.getVisibility() == 8) {
                    playConcernAnimation();
                    // Never reset in this class, so the prompt appears at most once per fragment
                    // instance.
                    followPromptShown = true;
                    TextView view = followNameText;
                    LiveRoomInfo info = liveRoomInfo;
                    // Name and avatar come from liveRoomInfo when present, otherwise from the
                    // stored anchor fields. An empty avatar skips image loading.
                    view.setText(info != null ? info.getNickname() : anchorNickname);
                    LiveRoomInfo roomInfo = liveRoomInfo;
                    String avatar;
                    if (roomInfo != null) {
                        avatar = roomInfo.getAvatar();
                    } else {
                        avatar = anchorAvatar;
                    }
                    if (StringUtil.isNotEmpty(avatar)) {
                        ImageLoader.getInstance().displayImage(avatar, followAvatarImage, avatarOptions);
                    }
                }
            }
        } else {
            LinearLayout layout = followLayout;
            if (layout != null) {
                layout.setVisibility(8);
            }
        }
    }

    /**
     * Builds the sent gift from the tapped gift and the current user. The count is fixed at "1"
     * and the quantity comes from multiClickNum.
     */
    private void sendMultiGift(Gift gift) {
        Logger.log("ContentFragment", "\u76f4\u64ad\u9001\u793c\u7269",
                "totalMultiGiftNum:" + totalMultiGiftNum + ",multiClickNum:" + multiClickNum);
        LiveGift liveGift = new LiveGift();
        liveGift.setId(gift.getId());
        liveGift.setImage(gift.getImage());
        liveGift.setGiftSenderAvatar(ApplicationBase.getUser().getAvatar());
        liveGift.setGiftSender(ApplicationBase.getUserInfo().getNickname());
        liveGift.setGiftCount("1");
        liveGift.setGiftSenderId(ApplicationBase.getUser().getUserid());
        liveGift.setName(gift.getName());
        liveGift.setMulti(gift.getMulti());
        liveGift.setAnim_type(gift.getAnim_type());
        liveGift.setGiftNum(multiClickNum);
        // The receiver is the anchor when giftToAnchor is set, otherwise the mic user. micingUser
        // must then be non-null.
        liveGift.setGiftReceiverId(giftToAnchor ? anchorUserId : micingUser.getUserid());
        boolean toAnchor = giftToAnchor;
        String receiverDesc = "";
        String receiverName;
        if (toAnchor) {
            LiveRoomInfo info = liveRoomInfo;
            // The anchor name falls back to "" when room info or its nickname is missing.
            receiverName = info != null && !StringUtil.isEmpty(info.getNickname()) ? liveRoomInfo.getNickname() : "";
        } else {
            receiverName = micingUser.getNickname();
        }
        liveGift.setGiftReceiver(receiverName);
        if (giftToAnchor) {
            LiveRoomInfo info = liveRoomInfo;
            if (info != null && !StringUtil.isEmpty(info.getNickname())) {
                receiverDesc = liveRoomInfo.getNickname();
            }
        } else {
            receiverDesc = micingUser.getNickname();
        }
        // The plain gift carries the same receiver name as its desc and is dispatched before the
        // LiveGift.
        gift.setDesc(receiverDesc);
        dispatchGift(gift);
        dispatchLiveGift(liveGift);
    }

    private void handleReceivedLiveGift(LiveGift gift) {
        if (gift != null) {
            fillGiftReceiver(gift);
            // A multi gift ("1") with no animation type ("" or "0") goes to the multi handler,
            // stamped with version "3.7.2" first. The animated-gift check below excludes the same
            // anim types, so a gift never takes both paths.
            if (!StringUtil.isEmpty(gift.getMulti())
                    && (StringUtil.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                    && "1".equals(gift.getMulti())) {
                gift.setVersion("3.7.2");
                handleMultiGift(gift);
            }
            // Gifts with an animation type are queued for the animation player
            if (!StringUtil.isEmpty(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                animGiftQueue.add(gift);
                processGiftQueue();
            }
        }
    }

    public void showOneGiftLightMedalDialog(String medalId, String medalName, String medalIcon, List<Gift> gifts,
            String tips, Gift gift) {
        oneGiftLightMedalDialog = new OneGiftLightMedalDialog();
        oneGiftLightMedalDialog.setRoomId(liveRoomId);
        oneGiftLightMedalDialog.setMedalName(medalName);
        oneGiftLightMedalDialog.setMedalIcon(medalIcon);
        oneGiftLightMedalDialog.setMedalId(medalId);
        oneGiftLightMedalDialog.setGift(gift);
        oneGiftLightMedalDialog.setListener(this);
        oneGiftLightMedalDialog.setTips(tips);
        // Uses OneKeyLightMedalDialog.TAG, so both medal dialogs share one tag.
        oneGiftLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(),
                OneKeyLightMedalDialog.TAG);
    }
}
