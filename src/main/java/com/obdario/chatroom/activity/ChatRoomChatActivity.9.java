package com.obdario.chatroom.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.im.rtc.AvSignalManager;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.base.callback.AsyncTaskCallback;
import com.obdario.base.callback.ChatEventCallback;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.data.ChatLogReporter;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.adapter.ChatMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.manager.ChatRoomMemberCache;
import com.obdario.room.presenter.RoomPresenter;
import com.obdario.chatroom.view.ChatRoomContract;
import com.obdario.chatroom.view.HomePresenter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.interfaces.ChatEventListener;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.PathConfig;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.AppConfig;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.family.asynctask.RoomActionTask;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.view.EnterFrameLayout3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chat room screen: message list, text input, emoji, gift and function panels, plus results
 * returned from pickers and member pages.
 */
@EventSubscriber
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements ChatRoomContract.ChatRoomView, View.OnClickListener, AbsListView.OnScrollListener, ChatEventListener, FunctionPanelFragment.FunctionPanelListener, BigExpressPopWindow.BigExpressListener, ExpressPanelFragment.ExpressPanelListener, ChatEventCallback, AndroidFragmentApplication.Callbacks, KeyboardHeightWatcher.KeyboardHeightListener, AsyncTaskCallback, EmojiFragment.OnEmojiPanelListener, EmojiFragment.OnEmojiPageListener, EmojiFragment.OnEmojiTabListener, EmojiFragment.OnEmojiSelectListener, EmojiFragment.OnEmojiItemClickedListener, GiftChatRoomFragment.GiftChatRoomListener {
    /**
     * Set in onCreate to the most recently created screen.
     */
    public static ChatRoomChatActivity           activeInstance                        = null;
    private        long                          lastClickTime                         = 0;
    private        RoomPresenter                 chatPresenter;
    List<String> mentionNames;
    List<String> pendingMessageTexts;
    public static final int                      CODE_SIX               = 6;
    public static final int                      CODE_FOURTEEN          = 14;
    private             XListView                messageListView;
    private             BigExpressPopWindow      bigExpressPopWindow;
    private             ChatMessageAdapter       messageAdapter;
    private             AutoHeightLayout         autoHeightLayout;
    private             ImageView                blurBackgroundImage;
    private             View                     bottomPanelView;
    private             View                     headerView;
    private             Button                   actionButton;
    private             boolean                  autoScroll                            = false;
    private             DisplayImageOptions      avatarOptions2                        = null;
    private             ChatRoomBannerView       bannerView;
    private             String                   forbiddenTip                          = "";
    private             DisplayImageOptions      avatarOptions3;
    private             boolean                  hasPendingGift;
    private             boolean                  hasNewMessage;
    private             FragmentManager          fragmentManager;
    private             String                   cameraImagePath                       = null;
    private             String                   cropOutputPath                        = null;
    public              ChatRoomMemberCache      memberCache                           = new ChatRoomMemberCache();
    private             ChatMessage              currentMessage                        = null;
    public              String                   roomId                                = null;
    private             LinkedHashMap<String, String> atUserMap                        = new LinkedHashMap<>();
    private             boolean                  dataLoaded = false;
    private             KeyboardHeightWatcher    inputHelper;
    private             ChatBottomInputView      chatBottomInputView;
    public SendBean sendBean;
    private TextView      titleView;
    public  EditText      inputEditText;
    private TextView      clearInputView;
    private ChatReplyView replyView;
    private TextView      countText;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    public  int     roomType;
    public  String  currentFragmentTag;
    TextView hintView;
    private TextView redShowCountDownView;
    /**
     * Compared against countDisplayLength of the input text before sending.
     */
    public  int     maxInputLength = 80;
    private int     pageSize = 10;
    private ShareEntity shareEntity;
    private EnterFrameLayout3  enterFrameLayout3;
    private boolean            autoScrollEnabled2                 = true;
    private int                panelButtonCount;
    ChatMessageDao             chatMessageDao;
    private String             announcement;
    private ArrayList<AirDropEntity> airDropList                        = new ArrayList<>();
    private MedalAnimEntity          medalAnimEntity;
    private FrameLayout              fragmentContainer;

    /**
     * Colors the span text with family_systmsg_blue on top of the default link styling.
     */
    private class BlueLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ChatRoomChatActivity.this.getResources().getColor(com.obdario.R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                // A null cameraImagePath makes the File constructor throw, and the catch drops the
                // result.
                this.startCrop(Uri.fromFile(new File(this.cameraImagePath)), 3);
            } catch (Exception e) {
            }
        } else if (requestCode == 5) {
            if (data == null) {
                return;
            }

            try {
                // Each selected item is re-encoded and sent as its own message. Any exception ends
                // the loop silently, so later items are not sent.
                Iterator<LocalMedia> iterator = PictureSelector.obtainMultipleResult(data).iterator();

                while (iterator.hasNext()) {
                    LocalMedia localMedia = iterator.next();
                    // Prefer the compressed copy and fall back to the original file.
                    String path = localMedia.getCompressPath();
                    if (StringUtils2.isEmpty(path)) {
                        path = localMedia.getPath();
                    }

                    if (Uri.fromFile(new File(path)) == null) {
                        continue;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // The copy is named by the current time in milliseconds, e.g. chatImagePath +
                    // "/<millis>.jpg", and written at JPEG quality 100.
                    final String filePath = PathConfig.chatImagePath + "/" + System.currentTimeMillis() + ".jpg";
                    File dir = new File(PathConfig.imageRootPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                    } finally {
                        // flush and close run in the finally block even when the write failed. An
                        // IOException from them goes to the outer catch.
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }

                        // Pixels are released once written, since the bitmap is not used after
                        // this.
                        bitmap.recycle();
                    }

                    if (filePath != null) {
                        this.startRefreshAnimation();
                        this.sendIncreaseMessages();
                        this.autoScroll = false;
                        // autoScroll is turned off first. The send then runs 250 ms later on the
                        // list view's queue, after the refresh started above.
                        this.messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 5) {
                                    ChatRoomChatActivity.this.sendMessage(filePath, (long) filePath.length());
                                }

                            }
                        }, 250L);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            if (requestCode == 3) {
                try {
                    if (data == null) {
                        return;
                    }

                    if (Uri.fromFile(new File(this.cropOutputPath)) == null) {
                        return;
                    }

                    // This branch reads the crop output rather than a picker result. The re-encode
                    // and delayed send match the picker branch.
                    Bitmap bitmap = BitmapFactory.decodeFile(this.cropOutputPath);
                    final String filePath = PathConfig.chatImagePath + "/" + System.currentTimeMillis() + ".jpg";
                    File dir = new File(PathConfig.imageRootPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                    } finally {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }

                        bitmap.recycle();
                    }

                    if (filePath != null) {
                        this.startRefreshAnimation();
                        this.sendIncreaseMessages();
                        this.autoScroll = false;
                        this.messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 3) {
                                    ChatRoomChatActivity.this.sendMessage(filePath, (long) filePath.length());
                                }

                            }
                        }, 250L);
                    }
                } catch (Exception e) {
                }

                return;
            }

            if (requestCode == 4) {
                if (data == null) {
                    return;
                }

                // The watcher is detached while the text is changed in code, so those edits are
                // not handled as typing. It is reattached below on every path past this point.
                this.inputEditText.removeTextChangedListener(this.inputTextWatcher);
                String nickname = data.getStringExtra("KEY_NICKNAME");
                String userId = data.getStringExtra("KEY_USERID");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userId)) {
                    // A trailing '@' is dropped before the mention is added, e.g. "hi @" becomes
                    // "hi ". The keyboard is then reopened 200 ms later.
                    if (!TextUtils.isEmpty(this.inputEditText.getText().toString()) && '@' == this.inputEditText.getText().toString().charAt(this.inputEditText.getText().toString().length() - 1)) {
                        String text = this.inputEditText.getText().toString().substring(0, this.inputEditText.getText().toString().length() - 1);
                        this.inputEditText.setText(text);
                        this.clearInputView.setVisibility(View.VISIBLE);
                        this.inputEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.showKeyboard(ChatRoomChatActivity.this, ChatRoomChatActivity.this.inputEditText);
                            }
                        }, 200L);
                    }

                    this.atSomebodyByLongClick(null, nickname, userId);
                }

                this.inputEditText.addTextChangedListener(this.inputTextWatcher);
                return;
            }

            if (requestCode == 200) {
                if (data == null) {
                    return;
                }

                String userId = data.getStringExtra("userid");
                String avatar = data.getStringExtra("avatar");
                String nick = data.getStringExtra("nickname");
                // Only members already in the cache are updated. An unknown id is ignored and the
                // list is not refreshed.
                ChatRoomMember member = this.memberCache.membersById.get(userId);
                if (member != null) {
                    member.avatar = avatar;
                    member.nickname = nick;
                    this.refreshChatList();
                }

                return;
            }

            if (resultCode == -1 && requestCode == 7) {
                if (data == null) {
                    return;
                }

                Serializable positionInfoObject = data.getSerializableExtra("KEY_POSITION_INFO");
                if (positionInfoObject instanceof PositionInfo) {
                    this.sendPositionMessage((PositionInfo) positionInfoObject);
                }

                return;
            }

            if (resultCode == -1 && requestCode == 9911) {
                this.openLocationSelector();
                return;
            }

            if (resultCode == -1 && requestCode == 8) {
                if (data == null) {
                    return;
                }

                // Type 1 appends a mention, 2 opens the gift panel for that user, and 3 sends a
                // type-15 message to them. Any other value, including the default 0, does nothing.
                int type = data.getIntExtra("family_at_me_type_key", 0);
                if (type == 1) {
                    String nickname = data.getStringExtra("family_user_name_key");
                    String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                    if (StringUtils2.isNotEmpty(nickname) && StringUtils2.isNotEmpty(userId)) {
                        this.showInputPanel(false);
                        if (this.inputEditText != null) {
                            // The nickname plus one space is appended, and the cursor is moved to
                            // the end.
                            String text = this.inputEditText.getText().toString() + nickname + " ";
                            this.inputEditText.setText(text);
                            this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
                        }

                        if (this.atUserMap != null) {
                            // The mention map is keyed by extractRoomPart(userId, 2), not by the
                            // raw id.
                            this.atUserMap.put(extractRoomPart(userId, 2), nickname);
                        }
                    }
                } else if (type == 2) {
                    String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                    String nickname = data.getStringExtra("family_user_name_key");
                    String avatar = data.getStringExtra("FAMILY_USER_avatar_KEY");
                    if (StringUtils2.isNotEmpty(userId)) {
                        GiftChatRoomFragment.GiftChatRoomParams param = new GiftChatRoomFragment.GiftChatRoomParams();
                        param.setUserid(userId);
                        param.setNickanme(com.obdario.common.util.StringUtils2.nullToEmpty(nickname));
                        param.setAvatar(com.obdario.common.util.StringUtils2.nullToEmpty(avatar));
                        this.showGiftPanel(param);
                    }
                } else if (type == 3) {
                    String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                    if (StringUtils2.isNotEmpty(userId)) {
                        this.buildAndSendMessage(userId, 15, "", 0L, null, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input panel. While LiveShowRedPacketFragment is current, back
        // is consumed and the screen stays.
        if (this.autoHeightLayout.isAutoViewShown()) {
            this.resetInputState();
        } else if (!"LiveShowRedPacketFragment".equals(this.currentFragmentTag)) {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case com.obdario.R.id.airdrop_suspend:
                // Only the first queued airdrop opens; an empty list ignores the tap.
                if (this.airDropList.size() == 0) {
                    return;
                }

                this.openAirDrop(this.airDropList.get(0));
                break;
            case com.obdario.R.id.backButton:
                if (this.countText.getVisibility() == View.VISIBLE) {
                    this.showVoiceInput();
                } else {
                    this.showTextInput();
                    KeyboardUtil.hideKeyboard(this, this.inputEditText);
                    this.resetAndReload();
                }

                // The panel height is reset to 0 on both paths.
                this.autoHeightLayout.setAutoViewHeight(0);
                break;
            case com.obdario.R.id.btn_function:
                this.showInputPanel(true);
                break;
            case com.obdario.R.id.btn_gif:
                this.showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            case com.obdario.R.id.button_right:
            case com.obdario.R.id.iv_tag:
                Intent intent;
                // roomMode 1 opens the user list and needs room_id plus loaded member groups. Mode
                // 2 opens the member list with a settings bean and needs room_id and role. Any
                // other value opens family details when familyid is set.
                if (ChatLogReporter.roomMode == 1) {
                    if (this.memberCache == null || this.memberCache.memberGroups == null || this.sendBean == null || this.sendBean.init == null || com.obdario.common.util.StringUtils2.isEmpty(this.sendBean.init.room_id)) {
                        return;
                    }

                    intent = new Intent(this, ChatRoomUsersActivity.class);
                    intent.putExtra("sendBean", this.sendBean);
                    intent.putExtra("ROOM_ID", this.sendBean.init.room_id);
                    this.startActivity(intent);
                } else if (ChatLogReporter.roomMode != 2) {
                    if (this.sendBean != null && this.sendBean.init != null && com.obdario.common.util.StringUtils2.isNotEmpty(this.sendBean.init.familyid)) {
                        intent = new Intent(this, FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", this.sendBean.init.familyid);
                        this.startActivity(intent);
                    }
                } else {
                    if (this.sendBean == null || this.sendBean.init == null || com.obdario.common.util.StringUtils2.isEmpty(this.sendBean.init.room_id) || com.obdario.common.util.StringUtils2.isEmpty(this.sendBean.init.role)) {
                        return;
                    }

                    intent = new Intent(this, FamilyMemberActivity.class);
                    intent.putExtra("familyId", this.sendBean.init.familyid);
                    intent.putExtra("role", this.sendBean.init.role);
                    intent.putExtra("memberType", 2);
                    ChatRoomManagerBean familySettingBean = new ChatRoomManagerBean();
                    familySettingBean.setRole(this.sendBean.init.role);
                    familySettingBean.setFamilyId(this.sendBean.init.familyid);
                    familySettingBean.setChatRoomId(this.sendBean.init.room_id);
                    familySettingBean.setChatRoomIntroduce(this.announcement);
                    familySettingBean.setChatRoomName(this.sendBean.init.name);
                    intent.putExtra("KEY_FAMILYSETTINGBEAN", familySettingBean);
                    this.startActivity(intent);
                }
                break;
            case com.obdario.R.id.fl_at_me:
                if (this.sendBean == null || this.sendBean.init == null || this.memberCache.membersById == null) {
                    return;
                }

                intent = new Intent(this, FamilyAtMeActivity.class);
                intent.putExtra("family_at_me_sendbean_key", this.sendBean);
                this.startActivityForResult(intent, 8);
                // The at-me marker is cleared as soon as the page opens, before any result
                // returns.
                this.removeAtMeMessage();
                break;
            case com.obdario.R.id.fl_container:
                this.handleFragmentBack();
                break;
            case com.obdario.R.id.iv_back:
                this.finish();
                break;
            case com.obdario.R.id.iv_reply_close:
                this.resetAndReload();
                break;
            case com.obdario.R.id.ll_apply:
                this.startActivity(new Intent(this, ApplyListActivity.class));
                break;
            case com.obdario.R.id.sendButton:
                // Sending is blocked while hasPendingGift is true, unless forbiddenTip is
                // non-empty and wordLimitEnabled is on. The blocked toast shows forbiddenTip when
                // it is set, otherwise a fixed muted notice.
                if (this.hasPendingGift && (!StringUtils2.isNotEmpty(this.forbiddenTip) || !ChatLogReporter.wordLimitEnabled)) {
                    if (StringUtils2.isNotEmpty(this.forbiddenTip)) {
                        ToastUtil.show(this.forbiddenTip);
                    } else {
                        ToastUtil.show("您已被禁言");
                    }
                    return;
                }

                // With word limits on, over-length text stops here and a negative
                // refreshGoldCoin() result diverts to checkLoginOrDialog. With them off,
                // hasNewMessage diverts instead. Here break and return both end the click.
                if (ChatLogReporter.wordLimitEnabled) {
                    if (this.inputEditText.getText() != null && StringUtils2.isNotEmpty(this.inputEditText.getText().toString()) && this.countDisplayLength(this.inputEditText.getText().toString()) > this.maxInputLength) {
                        // The length is checked against maxInputLength but reported as half of it,
                        // e.g. a limit of 80 shows as 40 characters.
                        ToastUtil.showLong("最多只能输入" + this.maxInputLength / 2 + "个字");
                        return;
                    }

                    if (this.refreshGoldCoin() < 0) {
                        this.checkLoginOrDialog();
                        break;
                    }
                } else if (this.hasNewMessage) {
                    this.checkLoginOrDialog();
                    break;
                }

                int i;
                // When shareEntity is set, each nickname from mentionNames that appears in the
                // text is replaced by the pendingMessageTexts entry at the same index. So
                // mentionNames must be non-null and at least as long as pendingMessageTexts.
                if (this.shareEntity != null) {
                    String str = this.inputEditText.getText().toString();
                    if (this.pendingMessageTexts != null && this.pendingMessageTexts.size() > 0) {
                        for(i = 0; i < this.pendingMessageTexts.size(); ++i) {
                            String nameReplace = this.pendingMessageTexts.get(i);
                            String nickname = this.mentionNames.get(i);
                            if (str.contains(nickname)) {
                                str = str.replace(nickname, nameReplace);
                            }
                        }

                        // Written back so the send below reads the replaced text rather than the
                        // displayed nicknames.
                        this.inputEditText.setText(str);
                    }
                }

                // A visible reply bar sends the trimmed text as a reply; otherwise it goes through
                // sendEmojiText.
                if (this.replyView.getVisibility() == View.VISIBLE) {
                    this.sendReplyMessage(this.inputEditText.getText().toString().trim(), this.panelButtonCount, this.replyView.getReplyName(), this.replyView.getReplyContent());
                } else {
                    this.sendEmojiText(this.inputEditText.getText().toString().trim(), false);
                }

                // The input and the mention map are cleared after every send that reaches this
                // point.
                this.inputEditText.getText().clear();
                if (this.atUserMap != null) {
                    this.atUserMap.clear();
                }

                this.hideRecyclerView();
                break;
            case com.obdario.R.id.send_gift_btn:
                // Hiding the keyboard is posted to the next frame, while the gift panel is shown
                // right away.
                this.inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(ChatRoomChatActivity.this, ChatRoomChatActivity.this.inputEditText);
                    }
                });
                this.showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            case com.obdario.R.id.view_mask:
                this.resetInputState();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base setup runs with this value in place.
        this.initFullStatusBar = this.autoScrollEnabled2;
        super.onCreate(savedInstanceState);
        this.setContentView(com.obdario.R.layout.chatroom_chat_message_layout);
        new HomePresenter(this);
        // These static selections are shared by every gift panel, so each room entry starts on the
        // first tab, page and gift.
        GiftFragment.selectedTabIndex = 0;
        GiftFragment.selectedPageIndex = 0;
        GiftFragment.selectedGiftIndex = 0;
        this.fragmentManager = this.getSupportFragmentManager();
        activeInstance = this;
        this.chatPresenter = new RoomPresenter(this);
        this.autoHeightLayout = (AutoHeightLayout)this.findViewById(com.obdario.R.id.rootView);
        this.bottomPanelView = this.findViewById(com.obdario.R.id.view_mask);
        this.bannerView = (ChatRoomBannerView)this.findViewById(com.obdario.R.id.chatRoomBannerView);
        this.bottomPanelView.setOnClickListener(this);
        this.blurBackgroundImage = (ImageView)this.findViewById(com.obdario.R.id.root_box);
        AvatarFrameManager.getInstance().init();
        this.initRoomData();
        this.loadShowIcon();
        // initRoomData must leave sendBean.init non-null, since roomId and the later steps read
        // it.
        this.roomId = this.sendBean.init.room_id;
        this.initImageOptions();
        if (this.autoScrollEnabled2) {
            this.inputHelper = new KeyboardHeightWatcher(this);
            this.inputHelper.setListener(this);
            ActivityHelper.applyImmersiveStatusBar(this);
            if (this.autoHeightLayout != null) {
                this.autoHeightLayout.setFitsSystemWindows(false);
            }

            View statusBarTintView = this.findViewById(com.mianmian.liao.R.id.statusBarTintView);
            ViewGroup.LayoutParams stateBarParams = statusBarTintView.getLayoutParams();
            // The tint view grows by the status bar height, e.g. from 0 to 72 px when the bar is
            // 72 px tall.
            stateBarParams.height += DensityUtils.getStatusBarHeight();
            statusBarTintView.setLayoutParams(stateBarParams);
        } else {
            this.disableTranslucentStatusBarEffects();
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                this.getWindow().setStatusBarColor(Color.parseColor("#000000"));
            }
        }

        this.acquireWakeLock();
        this.initView();
        this.restoreShowIconAndRole();
        this.initData();
        this.requestRoomJoin();
        this.leaveRoom();
        // Messages load once per instance, guarded by dataLoaded.
        if (!this.dataLoaded) {
            this.dataLoaded = true;
            this.loadRoomMessages();
        }

        if (this.isCurrentUserRoom()) {
            // Both branches reset the value stored under
            // family_key_recentmsg_atme_receivegift_<roomId>_<userId> to "0".
            PreferenceHelper.getInstance().putString("family_key_recentmsg_atme_receivegift_" + this.sendBean.init.room_id + "_" + UserManager.getInstance().getUserId(), "0");
            // The saved medal animation plays once, and the stored value is then cleared.
            String medaObject = AppConfig.getString("addfamilymedal_Anim", "");
            if (com.obdario.common.util.StringUtils2.isNotEmpty(medaObject)) {
                this.medalAnimEntity = new Gson().fromJson(medaObject, MedalAnimEntity.class);
                this.showMedalAnim(this.medalAnimEntity);
                AppConfig.putString("addfamilymedal_Anim", "");
            }

            (new RoomActionTask(this, 84)).executeTask(new String[]{this.sendBean.init.familyid});
        } else {
            PreferenceHelper.getInstance().putString("family_key_recentmsg_atme_receivegift_" + this.sendBean.init.room_id + "_" + UserManager.getInstance().getUserId(), "0");
            // The signaling group is joined only when logged in and roomType is 1.
            if (AvSignalManager.getInstance().isLoggedIn() && this.roomType == 1) {
                AvSignalManager.getInstance().joinGroup(this.sendBean.init.room_id);
            }
        }

        // The launch intent is handled last, after the room is set up.
        this.handleSendMessageIntent(this.getIntent());
        this.initWordLimit();
    }
}
