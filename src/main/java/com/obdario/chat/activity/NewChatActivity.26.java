package com.obdario.chat.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.db.cache.CacheSetup;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.support.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.rensavio.obdario.commonlibrary.utils.DimenUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.utils.NavigationBarUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.image.options.AvatarImageOptions;
import com.obdario.event.callback.AsyncTaskCallback;
import com.obdario.event.callback.ChatEventCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.contract.ChatContract;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.MessageTimeCache;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.BoomLightView;
import com.obdario.chat.view.ChatGuardSucceedDialog;
import com.obdario.chat.view.VideoTalkView;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NetworkUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/NewChatActivity")
@EventSubscriber
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ChatEventCallback, AsyncTaskCallback,
        com.obdario.common.interfaces.ChatEventListener, AbsListView.OnScrollListener, FunctionPanelFragment.FunctionPanelListener,
        ExpressPanelFragment.ExpressPanelListener, BigExpressPopWindow.BigExpressListener,
        SmallVideoRecorderFragment.VideoRecorderListener,
        AndroidFragmentApplication.Callbacks,
        VideoTalkView.VideoTalkListener,
        ChatContract.FamilyEventListener, EmojiFragment.OnEmojiDeleteListener, EmojiFragment.OnEmojiSendListener,
        EmojiFragment.OnEmojiLongClickListener,
        EmojiFragment.OnEmojiTabListener, KeyboardHeightWatcher.Listener,
        EmojiFragment.OnEmojiItemClickedListener, CommonStateListenerView.StateListener {

    private int                      lastScrollPosition = 0;
    ChatTitleBarAnimation            titleBarAnimation;
    public ChatRoomBannerView        chatRoomBanner;

    private PopupWindow              moreMenuWindow;//更多菜单popupWindow
    private                          List<QinmiduViewConfig> viewConfigs;
    private                          String currentFragmentTag;
    private                          List<RedPacket> redPackets = new ArrayList<>();
    public                           ChatMessageAdapter chatAdapter;
    public                           ChatMessageDao chatDao;
    private MessageTimeCache chatDraftHelper = new MessageTimeCache();
    private                          double chatCoins = 0;
    private LinearLayout checkInfoLayout;
    public static String                      chatUserId         = "";//聊天对象ID
    public static final int CHAT_TYPE   = 2;
    List<String>                     animationQueue = new ArrayList<String>();

    private GsonParse                jsonParser;
    private                          FrameLayout fragmentContainer2;
    private long mLastChatRoomTime;
    private long lastActionTime2;
    private boolean gameInviteSent;
    public Bitmap avatarBitmap;
    public boolean isSilentMode;
    private TextView subtitleTextView;
    public BoomLightView boomLightView;
    private EditText inputEditText;
    private TextView titleTextView;
    private ImageView imageLeftUserAvatar;
    private ImageView giftIcon;
    private TextView friendlyText;
    private ChatContract.Presenter chatPresenter;
    private boolean dropDownFlag;
    UserInfo userInfo = null;
    private TextView tipTextView = null;
    private View.OnTouchListener touchListener;

    /**
     *更多菜单-->>-点击头像长按出现-是否在线显示
     */
    private void showOnlinePopup(View parent, boolean animationDown) {
        // Nothing is shown without an anchor view or a last online time.
        if (parent != null && !StringUtils2.isEmpty(lastOnlineTime)) {
            // The window is created once and reused. The navigation-bar check runs only at
            // creation, so dropDownFlag keeps that first result for every later show. If the check
            // throws, dropDownFlag stays at its previous value, which is false on first use.
            if (this.moreMenuWindow == null) {
                this.moreMenuWindow = new PopupWindow(this);
                try {
                    this.dropDownFlag = NavigationBarUtils.hasNavigationBar(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.moreMenuWindow.isShowing()) {
                // A window that is already showing is dismissed before its content view is
                // replaced and it is shown again.
                this.dismissMoreMenu();
            }

            // The downward layout is used only when the caller asks for downward and the first
            // check found a navigation bar. The layout choice must stay in step with the
            // showAsDropDown branch below.
            int layoutId = animationDown && dropDownFlag ? R.layout.popup_window_dwon_online : R.layout.popup_window_online;//判断是向下偏移还是向上偏移

            View view = LayoutInflater.from(this).inflate(layoutId, null);
            this.moreMenuWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.moreMenuWindow.setAnimationStyle(R.style.bottom_dialog);
            //绑定内容
            this.moreMenuWindow.setContentView(view);
            // Clipping is off so the popup may extend past the screen edges.
            this.moreMenuWindow.setClippingEnabled(false);

            TextView onlieTimetTextView = (TextView)view.findViewById(R.id.online_time_tv);
            onlieTimetTextView.setText(lastOnlineTime);
            //触摸menuPupwindow之外的地方menu消失
            this.moreMenuWindow.setOutsideTouchable(true);
            // -2 is the platform wrap-content value, so the window sizes to its layout.
            this.moreMenuWindow.setWidth(-2);
            this.moreMenuWindow.setHeight(-2);
            this.moreMenuWindow.setFocusable(true);
            if (animationDown) {
                if (this.dropDownFlag) {
                    // In this case the popup is shown 4dp below the anchor.
                    this.moreMenuWindow.showAsDropDown(parent, 0, DensityUtils.dp2px(this, 4.0F));
                } else {
                    // Without a navigation bar, the content view's system UI flags are set again
                    // every time they change. The flag value differs from API 19 on.
                    this.moreMenuWindow.getContentView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOption = 773;
                            if (Build.VERSION.SDK_INT >= 19) {
                                uiOption = 4868;
                            }

                            NewChatActivity.this.moreMenuWindow.getContentView().setSystemUiVisibility(uiOption);
                        }
                    });
                    // A negative y offset places the popup above the anchor, by the anchor height
                    // plus 25dp. For example, a 120px anchor at density 3 gives -(120 + 75) =
                    // -195px.
                    this.moreMenuWindow.showAsDropDown(parent, 0, -(parent.getHeight() + DensityUtils.dp2px(this, 25.0F)));
                }
            } else {
                this.moreMenuWindow.showAsDropDown(parent, 0, -(parent.getHeight() + DensityUtils.dp2px(this, 25.0F)));
            }

        }
    }

    /**
     * 表情面板回调：faceId为-1时进入自定义表情管理，否则发送该表情
     * @param type
     * @param info
     */
    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo info) {
        // Only type 1 is handled; other types are ignored. info must be non-null for type 1.
        if (1 == type) {
            if ("-1".equals(info.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                sendExpressionImage(info.faceId, info.faceUrl, info.fileMd5);
            }
        }
    }

    private void handleVideoMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        if (chatMessage.getCommType() != 10) {//不是视频
            return;
        }
        boolean isMe = true;
        //对方发送的，或有serverId值，需要先检查存储权限
        if (chatMessage.getFromUserid().equals(chatUserId)
                || StringUtils2.isNotEmpty(chatMessage.getServerId())) {
            isMe = false;
        }
        if (isMe) {
            openVideoPreview(chatMessage);
        } else {
            if (!PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation();
                // With no storage permission, this returns before the message id is recorded.
                // chatDraftHelper therefore only records messages whose preview was actually
                // opened.
                return;
            } else {
                openVideoPreview(chatMessage);
            }
        }
        // The opened video's message id is stored under the ChatVideoScrollActivity class name.
        chatDraftHelper.put(ChatVideoScrollActivity.class.getName(), chatMessage.getMsgID());
    }

    /**
     * 发送webp图片
     * @param imageId
     */
    private void sendExpressionImage(String imageId, String webp, String md5) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);//表示webp
        ext.setWebp(webp);
        ext.setWebp_name(getResources().getString(R.string.common_expression_name));
        ext.setImage_id(imageId);
        ext.setImage_md5(md5);
        // The webp URL is sent as the message body; ext carries the id, display name and md5.
        sendMessage(webp, 1, "", 0L, null, ext);
    }

    /**
     * 显示红包详情
     *
     * @param redPacket
     */
    private void showRedPacketFragment(RedPacket redPacket) {
        lastScrollPosition = 2;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.scale_in, 0);
        currentFragmentTag = "LiveShowRedPacketFragment";
        LiveRedPacketShowFragment fragment = new LiveRedPacketShowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNewchat", true);
        bundle.putSerializable("redPacket", toLiveRedPacket(redPacket));
        bundle.putSerializable("roomid", chatUserId);
        fragment.setArguments(bundle);
        // The fragment goes on the back stack under the same tag as currentFragmentTag, so Back
        // pops it. commitAllowingStateLoss lets this run after the activity state is saved, but
        // then the transaction is not kept if the activity is restored.
        ft.add(R.id.fl_container, fragment, currentFragmentTag).addToBackStack(currentFragmentTag);
        ft.commitAllowingStateLoss();
        fragmentContainer2.setVisibility(View.VISIBLE);
        // Only the first entry of redPackets is marked "played" here; the redPacket argument is
        // not used for this update.
        if (ListUtils.isNotEmpty(redPackets)) {
            chatDao.updateMessageState(redPackets.get(0).getMsgId(), "played");
        }
        KeyboardUtil.hideSoftInput(this, inputEditText);
    }

    @Override
    public void onReset() {
        gameInviteSent = false;
    }

    private void showGuardSucceedDialog(final boolean isFeedUser) {
        UserCacheExtEntity cacheEntity = CacheSetup.getInstance().getUserCacheExt(chatUserId);
        if (cacheEntity == null) {
            cacheEntity = new UserCacheExtEntity();
        }
        if (!TextUtils.isEmpty(cacheEntity.getShowBecomeGuard())) {
            // The dialog appears only when the user's cache entry holds a non-empty guard result
            // JSON.
            WatchGuardUserResult watchGuardUserResult = new GsonParse().fromJson(cacheEntity.getShowBecomeGuard(), WatchGuardUserResult.class);
            // The dialog is built on the current foreground activity from DeviceInfoUtils, not
            // necessarily on this activity. That reference must not be null.
            final ChatGuardSucceedDialog guardSucceedDialog = new ChatGuardSucceedDialog((Context) DeviceInfoUtils.getInstance().getCurrentActivity().get());
            guardSucceedDialog.setAnimationListener(new AnimationFrameLayout.AnimationCallback() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // guard_animation is removed only when it is at the head of the queue.
                    if (animationQueue.size() > 0 && "guard_animation".equals(animationQueue.get(0))) {
                        animationQueue.remove(0);
                    }
                    // The dialog is dismissed only when other animations are still queued;
                    // otherwise it stays open. showFeedUserFragment runs in both cases.
                    if (animationQueue.size() > 0 && guardSucceedDialog != null && guardSucceedDialog.isShowing()) {
                        guardSucceedDialog.dismiss();
                    }
                    showFeedUserFragment(isFeedUser);
                }
            });
            guardSucceedDialog.showGuardResult(watchGuardUserResult);
            // The cached result is cleared and saved after the dialog is shown, so each stored
            // guard result is shown once.
            cacheEntity.setShowBecomeGuard("");
            CacheSetup.getInstance().saveUserCacheExt(chatUserId, cacheEntity);
        }
    }

    private String lastOnlineTime;//最后在线时间
    private RelativeLayout emojiPanel;
    RelativeLayout bannerLayout;
    private RelativeLayout friendlyContainer;

    private View cpInfoView;
    private ImageView cpLevelIcon;
    private TextView cpLevelDescText;
    private TextView cpValueLabel;
    private View cpValueContainer;
    private TextView cpValueText;
    private boolean cpMode;

    /**
     * 初始化标题 Cp模式初始化
     * @param hasLayoutChange
     * @param needShowHearts
     */
    private void initTitleLayout(boolean hasLayoutChange, boolean needShowHearts) {
        Logger.debug("NewChatActivity", "initTitleLayout");

        // cpMode is reset on every call and becomes true only when CP info exists. With a null
        // userInfo, only updateHintText runs.
        cpMode = false;
        if (userInfo != null) {
            final UserInfo.CpInfoBean cpInfos = getCpInfo();
            if (cpInfos != null) {
                cpMode = true;
                titleBarAnimation.showCpLayout();
                titleBarAnimation.getLayoutHeart().setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
                // The emoji panel is 64dp tall in CP and friendly modes and 50dp with the plain
                // title.
                layoutParams.height = DensityUtils.dp2px(this, 64.0f);

                titleTextView.setVisibility(View.GONE);
                subtitleTextView.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.INVISIBLE);
                cpInfoView.setVisibility(View.VISIBLE);

                // A long press shows the online-time popup for the partner's avatar.
                imageLeftUserAvatar.setOnLongClickListener(v -> {
                    showOnlinePopup(v, true);
                    return true;
                });

                GestureDetector.SimpleOnGestureListener userListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                        mIntent.putExtra("comefrom", "message");
                        mIntent.putExtra("userid", chatUserId);
                        startActivity(mIntent);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }
                };
                final GestureDetector userDetector = new GestureDetector(this, userListener);
                // The popup is dismissed when the touch ends; the event is then passed to the
                // gesture detector. A confirmed single tap opens the partner's profile, and a
                // double tap is consumed with no action.
                imageLeftUserAvatar.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                dismissMoreMenu();
                                break;
                        }

                        if (userDetector != null) {
                            return userDetector.onTouchEvent(event);
                        }

                        return false;
                    }
                });

                GestureDetector.SimpleOnGestureListener selfListener = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                        mIntent.putExtra("comefrom", "message");
                        mIntent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                        startActivity(mIntent);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }
                };
                // giftIcon shows the current user's avatar and opens the current user's profile.
                // It is made clickable so the detector receives the full touch sequence.
                giftIcon.setClickable(true);
                final GestureDetector selfDetector = new GestureDetector(this, selfListener);
                giftIcon.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return selfDetector.onTouchEvent(event);
                    }
                });

                // 头像框
                AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
                        ApplicationBase.getUserInfo().getAvatar_frame_image_anim(),
                        titleBarAnimation.getImageRightUserAvatar(), "chat_header");
                AvatarFrameManager.getInstance().showAvatarFrame(userInfo.getAvatar_frame_image(),
                        userInfo.getAvatar_frame_image_anim(),
                        titleBarAnimation.getImageLeftUserAvatar(), "chat_header");
                ImageLoader.getInstance().displayImage(userInfo.getAvatar(), imageLeftUserAvatar, AvatarImageOptions.CHAT_AVATAR);
                ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), giftIcon, AvatarImageOptions.CHAT_AVATAR);


                ImageLoader2.getInstance().loadImage((Context) this, (Object) cpInfos.getCp_level_icon(), cpLevelIcon, 0);
                cpLevelDescText.setText(cpInfos.getCp_level_desc());
                cpInfoView.setOnClickListener(v -> {
                    if (cpInfos != null && StringUtils2.isNotEmpty(cpInfos.getCp_level_tag())) {
                        DeepLinkHandler.handleUrl(cpInfos.getCp_level_tag(), this);
                    }
                });

                // When a CP value description exists, the value row replaces the level
                // description.
                if (StringUtils2.isNotEmpty(cpInfos.getCp_value_desc())) {
                    cpLevelDescText.setVisibility(View.GONE);
                    cpValueContainer.setVisibility(View.VISIBLE);
                    cpValueLabel.setText(cpInfos.getCp_value_desc());
                    cpValueText.setText(cpInfos.getCp_value());
                } else {
                    cpLevelDescText.setVisibility(View.VISIBLE);
                    cpValueContainer.setVisibility(View.GONE);
                }

                showCpLevelUpgrade(true);
            } else {
                if (isFriendlyIconShown()) {
                    cpInfoView.setVisibility(View.GONE);

                    if (!StringUtils2.isNullOrEmpty(userInfo.getFriendly())) {
                        // chatCoins changes only when friendly is non-empty; otherwise it keeps
                        // its earlier value. Non-numeric text makes parseDouble throw
                        // NumberFormatException.
                        chatCoins = Double.parseDouble(userInfo.getFriendly());
                    }

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(this, 64.0f);
                    isSilentMode= CommonUtils.updateSilentState(bannerLayout, getChatUserId());
                    chatPresenter.loadFriendlyHeart(hasLayoutChange, userInfo.getFriendly(), chatUserId, userInfo.getFriendly_url(), viewConfigs);
                    Logger.debug("NewChatActivity", "因为需要显示心图，所以要隐藏标题昵称");
                    titleTextView.setVisibility(View.GONE);
                    hideBannerViews();
                    bannerLayout.setVisibility(View.VISIBLE);
                    final String shoeDeeplink;

                    if (StringUtils2.isNotEmpty(chatUserId)) {
                        // The preference key is the prefix, then the own user id, then the partner
                        // id. If chatUserId is empty, the partner id comes from userInfo. For
                        // example, own "100" and partner "200" give
                        // "chat_KEY_CHAT_INTIMACY_SHOE_TAG100200".
                        shoeDeeplink = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserManager.getInstance().getUserId() + chatUserId, "");
                    } else {
                        shoeDeeplink = PreferenceHelper.getInstance().getString("chat_KEY_CHAT_INTIMACY_SHOE_TAG" + UserManager.getInstance().getUserId() + userInfo.getUserid(), "");
                    }
                    // With a friendly URL, the banner and checkInfoLayout both prefer the stored
                    // deeplink. Without a deeplink they open QinmiduPopDetailActivity from the
                    // application context, which needs FLAG_ACTIVITY_NEW_TASK.
                    if (!StringUtil.isEmpty(userInfo.getFriendly_url())) {
                        bannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                } else {
                                    Intent intent = new Intent(ApplicationBase.instance, QinmiduPopDetailActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("url", userInfo.getFriendly_url());
                                    ApplicationBase.instance.startActivity(intent);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                        checkInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                } else {
                                    Intent intent = new Intent(ApplicationBase.instance, QinmiduPopDetailActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("url", userInfo.getFriendly_url());
                                    ApplicationBase.instance.startActivity(intent);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                    } else if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                        bannerLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                        checkInfoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (StringUtils2.isNotEmpty(shoeDeeplink)) {
                                    DeepLinkHandler.handleUrl(shoeDeeplink, NewChatActivity.this);
                                }
                                goneView(checkInfoLayout);
                            }
                        });
                    }

                    imageLeftUserAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                            mIntent.putExtra("comefrom", "message");
                            mIntent.putExtra("userid", chatUserId);
                            startActivity(mIntent);
                        }
                    });
                    imageLeftUserAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showOnlinePopup(v, true);
                            return true;
                        }
                    });
                    // Returning false lets the click and long-click listeners above still fire.
                    // This listener only dismisses the online popup when the touch ends.
                    imageLeftUserAvatar.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_OUTSIDE:
                                    dismissMoreMenu();
                                    break;
                            }

                            return false;
                        }
                    });

                    giftIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                            mIntent.putExtra("comefrom", "message");
                            mIntent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                            startActivity(mIntent);
                        }
                    });

                    // 头像框
                    AvatarFrameManager.getInstance().showAvatarFrame(ApplicationBase.getUserInfo().getAvatar_frame_image(),
                            ApplicationBase.getUserInfo().getAvatar_frame_image_anim(),
                            titleBarAnimation.getImageRightUserAvatar(), "chat_header");
                    AvatarFrameManager.getInstance().showAvatarFrame(userInfo.getAvatar_frame_image(),
                            userInfo.getAvatar_frame_image_anim(),
                            titleBarAnimation.getImageLeftUserAvatar(), "chat_header");
                    // In friendly mode both avatars use 4dp rounded corners; CP mode uses
                    // CHAT_AVATAR options instead.
                    ImageLoader2.getInstance().loadRoundImage(this,userInfo.getAvatar(),imageLeftUserAvatar, DimenUtils.dp2px(this, 4));
                    ImageLoader2.getInstance().loadRoundImage(this,ApplicationBase.getUserInfo().getAvatar(),giftIcon, DimenUtils.dp2px(this, 4));


                    if (!StringUtil.isEmpty(userInfo.getFriendly())) {
                        friendlyText.setText(NetworkUtils.getString(R.string.chating_friendly_text2, new Object[]{userInfo.getFriendly()}));
                        // Colour bands: above 100 and below 1000 uses friendly_color_100, and
                        // above 1000 uses red. Everything else is white, including exactly 100 and
                        // exactly 1000. For example, 1000 shows white and 1000.5 shows red. The
                        // text must parse as a number.
                        if (Double.parseDouble(userInfo.getFriendly()) > 100 && Double.parseDouble(userInfo.getFriendly()) < 1000) {
                            friendlyText.setTextColor(getResources().getColor(R.color.friendly_color_100));
                            friendlyText.setText(friendlyText.getText().toString());
                        } else if (Double.parseDouble(userInfo.getFriendly()) > 1000) {
                            friendlyText.setTextColor(getResources().getColor(R.color.redTxt));
                            friendlyText.setText(friendlyText.getText().toString());
                        } else {
                            friendlyText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                } else {
                    titleTextView.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(this, 50.0f);
                    bannerLayout.setVisibility(View.GONE);
                    titleBarAnimation.getLayoutHeart().setVisibility(View.GONE);
                    cpInfoView.setVisibility(View.GONE);

                    // Without a heart box the friendly text always shows. Otherwise it shows only
                    // when hearts are requested, the subtitle is visible and degree text exists.
                    if (isNoHeartBox()) {//无心图，不满足显示友好度条件
                        showFriendlyText(userInfo.getFriendly(), getFriendlyText());
                    } else {
                        if (needShowHearts && subtitleTextView.getVisibility() == View.VISIBLE && StringUtils2.isNotEmpty(userInfo.getFriendly_text_show_degrees())) {
                            showFriendlyText(userInfo.getFriendly(), getFriendlyText());
                        }
                    }
                }
            }
        }
        // This runs on every path, including when userInfo is null.
        updateHintText();
    }
}
