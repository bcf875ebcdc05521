package com.obdario.live.streaming.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.ad.callback.AdLiveListener;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.callback.listener.AsyncTaskCallback;
import com.obdario.callback.listener.ChatEventCallback;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.CallbackCountDownTimer;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.ChatListAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.streaming.view.LivePkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.live.view.ZanView;
import com.obdario.live.view.dialog.PkInviteIntercationDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener
        , ChatEventCallback
        , CallbackCountDownTimer.TickListener
        , AsyncTaskCallback
        , RedShowCountDownView.CountDownListener, AdLiveListener.AdLiveCallback {

    private boolean initialized = false;
    private List<String> fromUserIds = new ArrayList<>();


    private ImageView scaleImage, screenUpImageView, cameraIcon;
    private CastleGiftFrameLayout castleGiftLayout;
    private TextView countText;
    private LinearLayout bottomBar;
    private View maskView;            // 蒙板
    public TextView onlineCountView;
    public LivePkView livePkView;
    private View dividerView;
    private boolean inPkMode;
    private RedShowCountDownView redShowCountDownView;
    public RecordView recordView;

    private ChatListAdapter chatAdapter;


    // 头像的参数
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions roomOptions = null;


    //弹幕集合
    private List<ChatMessage> chatMessages3 = new ArrayList<ChatMessage>();
    private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();

    private PkInviteIntercationDialog pkInviteDialog;

    private String anchorUserId = "";
    private int danmakuCount = 0;
    private int unreadCount = 0;


    private boolean hasHeadImage;

    private AirDropSuspendView airDropSuspendView;

    int targetLevel;

    private String roomId;

    private View rootView = null;


    private ZanView zanView;

    //airDrop
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();


    private RxPermissions rxPermissions;


    private FrameLayout giftContainer;
    private BaseGiftFramelayout currentGiftLayout;

    private RelativeLayout rootLayout;


    private Map<String, List<LiveGift>> pendingGiftMap = new HashMap<>();
    List<LiveGift> animationGifts = new ArrayList<>();
    List<LiveGift> giftQueue = new ArrayList<>();
    private FrameLayout screenShowContainer, frameContainerH;


    private int giftValueTotal;
    private boolean giftLayoutShowing = false;

    // 按差值大小选择显示单位：不足一万显示原值，否则以万为单位
    private void updateUpgradeText(int free, int flag) {
        if (free < 10000) {
            if (flag == 1) {
                countText.setText("距离升级差" + free + "星光");
                bottomBar.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (flag == 0) {
                countText.setText("还差" + free + "星光值升至" + targetLevel + "级主播");
            }
        } else if (free >= 10000 && free < 10000000) {
            float a;
            if (free % 10000 >= 1000) {
                a = (float) ((free / 1000 + 1) / 10.0);
                if (flag == 1) {
                    countText.setText("距离升级差" + a + "万星光");
                    bottomBar.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (flag == 0) {
                    countText.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
                }
            } else {
                a = (float) (free / 1000 / 10.0);
            }

            if (flag == 1) {
                countText.setText("距离升级差" + a + "万星光");
                bottomBar.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (flag == 0) {
                countText.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
            }
        } else if (free > 10000000) {
            int a;
            if (free % 100000 >= 0) {
                a = free / 100000 + 1;
                if (flag == 1) {
                    countText.setText("距离升级差" + a + "万星光");
                    bottomBar.setBackgroundResource(R.drawable.live_xg_bg_normal);
                } else if (flag == 0) {
                    countText.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
                }
            } else {
                a = free / 100000;
            }

            if (flag == 1) {
                countText.setText("距离升级差" + a + "万星光");
                bottomBar.setBackgroundResource(R.drawable.live_xg_bg_normal);
            } else if (flag == 0) {
                countText.setText("还差" + a + "万星光值升至" + targetLevel + "级主播");
            }
        }

        if (cameraIcon != null) {
            if (hasHeadImage) {
                cameraIcon.setVisibility(View.VISIBLE);
            } else {
                cameraIcon.setVisibility(View.GONE);
            }
        }
    }

    // 消息监听回调
    @Override
    public void onChatMessageReceived(final ChatMessage msg) {
        super.onChatMessageReceived(msg);
        if (getActivity() == null) {
            return;
        }
        //判断聊天室id相同显示消息
        if (StringUtils2.isEmpty(msg.getFromUserid()) || !msg.getFromUserid().contains("roomchat")) {
            return;
        }
        String str = msg.getFromUserid();
        String[] split = str.split("_");

        AppLogs.debug("Milo_", "liveRoomId==" + roomId + "==split[1]==" + split[1]);
        if (StringUtils2.isNotEmpty(roomId) && roomId.equals(split[1])) {
            if (msg.getCommType() == 8) {
                chatMessages3.add(msg);
                chatAdapter.notifyDataSetChanged();
                updateNewMessageTip();
            } else if (msg.getCommType() == 7) {
                if (ChatMessageUtils.isAirDropMessage(msg)) {
                    AirDropEntity entity = msg.getUserExt().getAirDrop();
                    entity.setCall_avatar(msg.getUserExt().avatar);
                    entity.setCall_nickname(msg.getShowName());
                    if ("2".equals(entity.getStatus())) {
                        entity.setPlayed(true);
                        entity.setClickable(true);
                        queueAirDropGift(entity, false,false);
                    }
                    addAirDropEntity(entity);
                    if (CollectionUtils.isNotEmpty(airDropList) && entity == airDropList.get(0)) {
                        if ("1".equals(entity.getStatus())) {
                            airDropSuspendView.updateState(1);
                        }
                    }
                } else {
                    String show_text = "";
                    if (msg.getUserExt() != null) {
                        show_text = msg.getUserExt().getShow_text();
                    }
                    if (!"0".equals(StringUtils2.nullToEmpty(show_text))) {
                        chatMessages3.add(msg);
                        chatAdapter.notifyDataSetChanged();
                    }
                    updateNewMessageTip();
                    handleRoomMessage(msg);
                }
            } else if (msg.getCommType() == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getBody());
                    Gift gift = GiftDao.parseGift(jsonObject.getJSONObject("gift").toString());
                    JSONArray forwardArray = new JSONArray(jsonObject.getJSONArray("Forward").toString());
                    String forwardFrom = "";
                    if (forwardArray.length() > 0) {
                        forwardFrom = forwardArray.getString(0);
                    }
                    String avatar = "";
                    if (jsonObject.has("avatar")) {
                        avatar = jsonObject.getString("avatar");
                    }

                    LiveGift gift1 = new LiveGift();
                    gift1.setId(gift.getId());
                    gift1.setPrice(gift.getPrice());
                    gift1.setGiftSenderAvatar(avatar);
                    gift1.setImage(gift.getImage());
                    gift1.setGiftSender(!StringUtils2.isEmpty(msg.getShowName()) ? msg.getShowName() : "");
                    gift1.setGiftCount(String.valueOf(msg.getFileLength()));
                    if (split.length <= 2) {
                        return;
                    }
                    gift1.setGiftSenderId(split[2]);

                    gift1.setName(gift.getName());
                    gift1.setMulti(gift.getMulti());
                    gift1.setAnim_type(gift.getAnim_type());
                    if (ChatMessageUtils.isBlindBoxGift(gift)) {
                        gift1.setFromBlindBox(true);
                    }
                    String num = "1";


                    gift1.setGiftReceiverId(forwardFrom);
                    fillGiftReceiver2(gift1);

                    if (jsonObject.has("giftNum")) {
                        num = jsonObject.getString("giftNum");
                    }
                    if (jsonObject.has("version")) {
                        gift1.setVersion(jsonObject.getString("version"));
                    }

                    if ((msg.getUserExt() == null || !"1".equals(msg.getUserExt().getNot_gift_anim()))) {
                        if (gift != null && !StringUtils2.isEmpty(gift.getPrice()) && !"0".equals(num)) {
                            if (!StringUtils2.isEmpty(forwardFrom) && forwardFrom.equals(anchorUserId) && msg.getIsHistoryMsg() != 1) {
                                int price = StringUtils2.toInt(gift.getPrice());
                                int number = StringUtils2.toInt(num);
                                giftValueTotal = giftValueTotal + price * number;
                            }
                            updateStarValue();
                            livePkView.onGiftReceived(forwardFrom, !StringUtils2.isEmpty(num) ? Integer.parseInt(num) : 1, gift);

                        }
                    }
                    if (!jsonObject.has("giftNum")) {
                        addComboGift(gift1);
                    } else {
                        if (!StringUtils2.isEmpty(gift.getMulti())
                                && (StringUtils2.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type()))
                                && "1".equals(gift.getMulti())) {
                            gift1.setGiftNum(num);
                            addComboGift(gift1);
                        }

                    }
                    // 带特效的礼物进入特效队列
                    if (!StringUtils2.isEmpty(gift1.getAnim_type())
                            && !"0".equals(gift1.getAnim_type())) {
                        gift1.setGiftNum(num);
                        giftQueue.add(gift1);
                        processGiftQueue();
                    }
                    msg.setGiftReceiver(gift1.getGiftReceiver());
                    chatMessages.add(msg);
                    startRefresh();
                } catch (JSONException e) {

                }
            } else if (msg.getCommType() == 0) {
                if (!StringUtils2.isEmpty(msg.getFromUserid()) && fromUserIds != null && !fromUserIds.contains(msg.getFromUserid())) {
                    fromUserIds.add(msg.getFromUserid());
                    chatMessages3.add(msg);
                    chatAdapter.notifyDataSetChanged();
                    updateNewMessageTip();
                }
                String body = msg.getBody();
                if (!StringUtils2.isEmpty(body)) {
                    try {
                        int i = StringUtils2.toInt(body);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = 0; j < i; j++) {
                                    try {
                                        Thread.sleep(100);
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playFrameAnimation();
                                                }
                                            });


                                        }
                                    } catch (InterruptedException e) {
                                    }
                                }
                            }
                        }).start();

                    } catch (Exception e) {

                    }
                }
            }
        } else {
            if (!initialized) {
                sendQuitRoomMessage(split[1]);
            }
        }
    }


    private boolean tryQueueGift(GiftFrameLayout currentGiftLayout2,
                                 LiveGift gift2) {
        LiveGift last;
        if (currentGiftLayout2.getGiftSendModelList().size() > 0) {
            last = (LiveGift) currentGiftLayout2.getGiftSendModelList().get(currentGiftLayout2.getGiftSendModelList().size() - 1);
        } else {
            last = currentGiftLayout2.getGift();
        }
        if (!StringUtils2.isEmpty(last.getGiftCount())
                && !StringUtils2.isEmpty(gift2.getGiftCount())
                && Integer.parseInt(last.getGiftCount()) < Integer
                .parseInt(gift2.getGiftCount())) {
            if (!StringUtils2.isEmpty(gift2.getGiftNum())
                    && Integer.parseInt(gift2.getGiftNum()) <= 9) {
                currentGiftLayout2.getGiftSendModelList().add(gift2);
                return true;
            }
        }
        return false;
    }

    private void playFireworksGift(final Fireworks2017GiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftLayout();
                            processGiftQueue();
                        }
                    }, 500);

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }

    }

    private void playLibgdxGift(final LibgdxGiftFragment giftLayout, LiveGift giftModel) {
        giftLayout.setGift(giftModel);
        setCurrentGiftLayout(giftLayout.getGiftFrameLayout());
        giftLayout.setAnimStateListener(new LibgdxGiftFragment.AnimStateListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.playDefaultAnim();
        giftLayout.getGiftFrameLayout().setShowing(true);
    }


    private void playLuckyCameraGift(final LuckyCameraGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        setCurrentGiftLayout(giftLayout);

        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(
                giftModel.getGiftSender(),
                giftModel.getGiftSenderAvatar(),
                giftModel.getGiftReceiver(),
                giftModel.getGiftReceiverAvatar());
    }

    private void playSvgaGift(final SvgaGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        setCurrentGiftLayout(giftLayout);

        giftLayout.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                giftLayout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                giftLayout.setVisibility(View.GONE);
                hideGiftLayout();
                processGiftQueue();
            }
        });
        giftLayout.play(giftModel.getId());
    }


    // 从连击队列取出下一个礼物，并带上同一发送人同一礼物的待播记录
    private void playNextGift(GiftFrameLayout giftLayout) {
        if (animationGifts.size() > 0) {
            LiveGift model = animationGifts.get(0);
            if (model == null || !model.isMustPlay()) {
                fillGiftReceiver(model);
            }

            if (!giftLayout.isPlaying()) {
                String modelID = model.getId() + model.getGiftSenderId();
                if (pendingGiftMap.containsKey(modelID)) {
                    ArrayList<LiveGift> pendingGift = (ArrayList<LiveGift>) pendingGiftMap.get(modelID);
                    giftLayout.getGiftSendModelList().addAll(pendingGift);
                }
                showGift(giftLayout, model);
                animationGifts.remove(0);
                pendingGiftMap.remove(modelID);
            }
        }
    }

    private void playCommonGift(final CommonGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 火箭礼物动画
     */
    private void playRocketGift(final RocketGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        giftLayout.setVisibility(View.VISIBLE);
    }

    private void setCurrentGiftLayout(BaseGiftFramelayout giftLayout) {
        giftLayoutShowing = true;
        currentGiftLayout = giftLayout;
        if (recordView.giftAnimVisible) {
            currentGiftLayout.setVisibility(View.VISIBLE);
        } else {
            currentGiftLayout.setVisibility(View.GONE);
        }
    }

    private void playAirplaneGift(final AirplaneGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();

        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftLayout();
                    processGiftQueue();

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        } else {
            hideGiftLayout();
            processGiftQueue();
        }
    }


    /**
     * 流星礼物动画
     */
    private void playMeteorGift(final MeteorGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 守护礼物动画
     */
    private void playGuardGift(final GuardGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideGiftLayout();
                processGiftQueue();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
    }


    /**
     * 热气球礼物动画
     */
    private void playFireBalloonGift(final FireBalloonGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        setCurrentGiftLayout(giftLayout);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.resetViews();
                hideGiftLayout();
                processGiftQueue();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * 凤凰礼物动画
     */
    private void playFenghuangGift(final FenghuangGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftLayout();
                    processGiftQueue();

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * 爆竹礼物动画
     */
    private void playFireCrackerGift(final FireCrackerGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideGiftLayout();
                    processGiftQueue();

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * 飞车
     */
    private void playCarGift(final CarGiftFrameLayout giftLayout, LiveGift giftModel) {
        giftLayout.setModel(giftModel);
        final AnimatorSet animatorSet = giftLayout.startAnimation();
        if (animatorSet != null) {
            setCurrentGiftLayout(giftLayout);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    giftLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideGiftLayout();
                            processGiftQueue();
                        }
                    }, 500);


                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }


}
