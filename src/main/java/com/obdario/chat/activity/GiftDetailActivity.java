/*
 * Shows one gift as a dialog-style page where the user picks a quantity and sends it, as a normal
 * send, a rebate (TYPE_3), a blind-box purchase or an accost gift. onCreate reads the intent
 * extras, works out how many room receivers there are, binds the views and then calls
 * updateNumberText. updateNumberText is the shared refresh: it writes the quantity label,
 * recomputes the cost and description through updateCoinText, stores giftNumber and resets the
 * send button text. Clicks go through onClick to sendGift, sendRebateGift or the presenter. The
 * send paths check the coin balance, start SendGiftIntentService and/or broadcast
 * ACTION_GIFT_LIVE_SEND, save the quantity for next time and finish.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.call.helper.PingHelper;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.contract.ChatEventHelper;
import com.obdario.chat.contract.GiftDetailContract;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.DefaultGiftNumberListPopWindow;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.KeyboardUtil;
import com.obdario.common.util.SizeSpan;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout;
import com.obdario.config.ConfigManager;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil2;
import com.obdario.control.util.ToastManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.blog.util.BlogLoginChecker;
import com.obdario.base.report.ActivityReporter;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.live.utils.LiveUtils;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;

/**
 * 礼物详情页
 */
public class GiftDetailActivity extends BaseActivity implements GiftDetailContract.FamilyInviteView {
    /**
     * The receiver string can hold one id, JSON array text or a comma list; onCreate counts the
     * receivers from it, and the room path of sendGift drops its first and last characters.
     */
    public static final String EXTRA_RECEIVER_ID = "receiver_id";
    /** 送出(默认) */
    public static final int TYPE_1 = 1;
    /** 继续赠送 */
    public static final int TYPE_2 = 2;
    /** 回赠 */
    public static final int TYPE_3 = 3;
    /** 我也要送 */
    public static final int TYPE_4 = 4;
    /**
     * Clicking send with this type only closes the page; onCreate shows giftTotal in the number
     * text and hides the quantity chooser outside chatrooms.
     */
    public static final int TYPE_5 = 5;
    /** cp礼物 */
    public static final int TYPE_6 = 6;
    private static final String TAG = "GiftDetailActivity";
    public static final String EXTRA_BLOG_ID = "blog_id";
    /**
     * Initial quantity. A value of zero or less is replaced in onCreate by the stored
     * last_sended_gift_number, which defaults to 1.
     */
    public static final String EXTRA_GIFT_TOTAL = "gift_total";
    // 聊天室房间编号
    public static final String EXTRA_ROOM_ID = "room_id";
    // 接受人数
    public static final String EXTRA_MEMBER_NUM = "member_num";
    public static final String EXTRA_TO_NICKNAME = "to_nickname";
    public static final String EXTRA_TO_AVATAR = "to_avatar";
    public static final String EXTRA_FROM_TYPE = "from_type";
    /**
     * Changes the gift name text in chatrooms and enables postReceivedGiftEvent.
     */
    public static final String EXTRA_PLAY_NORMAL_ANIM = "KEY_PLAY_NORMAL_ANIM";

    // Intent 中没有接收者时使用，读取后清空
    public static String pendingReceiverId;

    /**
     * Maps each TYPE_* value to the send button's string resource. Every lookup passes
     * send_gift_button_text_1 as the fallback for types not in the map.
     */
    private static final SparseIntArray BUTTON_TEXTS = new SparseIntArray();

    static {
        BUTTON_TEXTS.put(TYPE_1, R.string.send_gift_button_text_1);
        BUTTON_TEXTS.put(TYPE_2, R.string.send_gift_button_text_2);
        BUTTON_TEXTS.put(TYPE_3, R.string.send_gift_button_text_3);
        BUTTON_TEXTS.put(TYPE_4, R.string.send_gift_button_text_4);
        BUTTON_TEXTS.put(TYPE_5, R.string.send_gift_button_text_5);
        BUTTON_TEXTS.put(TYPE_6, R.string.send_gift_button_text_6);
    }

    /**
     * Read from the "type" extra in onCreate. It chooses between the rebate and normal send paths
     * in onClick and sendGiftByType, and picks the button texts.
     */
    public int giftType = TYPE_1;
    public RelativeLayout newSendBtnBox;
    int giftTotal = 0;
    UserConstants userConstants = new UserConstants();
    private GiftDetailContract.FamilyInviteHandler presenter;
    /**
     * Stays 0 unless onCreate finds both a room id and a receiver. It multiplies the shown cost
     * only when it is greater than 1.
     */
    private int receiverCount;
    private String receiverId;
    private String memberNum;
    private String blogId;
    private String giftScene;
    private View editTextPanel;
    private EditText numberEditText;
    private Button chooseNumButton;
    private TextView giftScore;
    private TextView cpGiftScore;
    private DefaultGiftNumberListPopWindow numberPopWindow;
    private Button sendButton;
    private TextView systemGiftDesc;
    private RelativeLayout rlSystemGift;
    private RelativeLayout rlGift;
    private Gift gift;
    private String roomId = "";
    private String checkedAllType = "";
    private boolean isSendAccostGift = false;//是否是发送打招呼礼物
    private boolean fromChatroom = false;//是否从聊天室进入
    private String toNickname = "";//发送礼物给谁的昵称
    private String toAvatar = "";//发送礼物给谁的头像
    private boolean sendMe = false;
    /**
     * Set only by updateNumberText. The send paths pass it to Integer.parseInt, so it must already
     * hold a number before any send runs.
     */
    private String giftNumber;
    private int fromType;
    /**
     * True when the receiver is the current user's cp_user_id; this switches on the cp description
     * and the cp button style.
     */
    private boolean isCpGift;
    private boolean fromNewChatGiftShop = false;
    private boolean fromAskForGiftMessage = false; //礼物询问
    private boolean playNormalAnim = false;
    private Button giftBtn1;
    private Button giftBtn2;
    /**
     * For TYPE_6, keeps the cp button text so that updateNumberText restores it instead of the
     * resource text.
     */
    private String originalButtonText = "";

    // 盲盒礼物在按钮文字后追加盲盒价格
    private void updateBlindBoxPrice() {
        // The price is appended to whatever the button currently shows, so callers set the base
        // text first; updateNumberText resets the text before each call. The old text gets the
        // 18dp size span and the appended price the smaller 13dp span. Because setText is the last
        // step, any exception leaves the button as it was.
        if (ChatMessageUtils.isBlindBoxGift(gift) && gift != null && StringHelper.isNotEmpty(gift.getBlind_box_price())) {
            try {
                String preStr = sendButton.getText().toString() + "";
                String afterStr = "(" + gift.getBlind_box_price() + "";
                int dividerIndex = preStr.length();
                SpannableStringBuilder ssb = new SpannableStringBuilder(preStr + afterStr);
                ssb.setSpan(new SizeSpan(DensityUtils.dip2px(this, 18f)), 0, dividerIndex - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ssb.setSpan(new SizeSpan(DensityUtils.dip2px(this, 13f), 0.5f), dividerIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sendButton.setText(ssb);
            } catch (Exception e) {
            }
        }
    }

    private void hideNumberPanel() {
        // INVISIBLE rather than GONE; the chooseNumButton case in onClick tests for INVISIBLE to
        // decide whether it needs to wait.
        editTextPanel.setVisibility(View.INVISIBLE);
        KeyboardUtil.hideKeyboard(this, numberEditText);
    }

    /**
     * 请求送出盲盒礼物
     */
    private void requestBlindBoxPurchase() {
        // There is nothing to buy without a gift, so the page closes.
        if (gift == null) {
            finish();
            return;
        }
        // If the login check fails, a toast is shown and no request is made.
        if (!BlogLoginChecker.check()) {
            ToastUtil.showToast("");
            return;
        }
        // The scene sent with the purchase: chatrooms use roomchat, or family when fromType is 0
        // (its default when no extra is given); elsewhere it is user, or intimate_imprint when the
        // gift came from there.
        String cpmanage = "";
        if (fromChatroom) {
            cpmanage = "roomchat";
            if (fromType == 0) {
                cpmanage = "family";
            }
        } else {
            cpmanage = "user";
            if ("intimate_imprint".equals(gift.getComefrom())) {
                cpmanage = "intimate_imprint";
            }
        }

        presenter.openBlindBox(StringHelper.nullToEmpty(gift.getBlind_box_id()), receiverId, cpmanage);
    }

    private void updateSystemGiftView() {
        // A gift of type "1" shows the system panel with its description and hides the normal gift
        // panel.
        if (gift != null && "1".equals(gift.getType())) {
            AppLogs.log("", gift.getType());
            rlGift.setVisibility(View.GONE);
            rlSystemGift.setVisibility(View.VISIBLE);
            systemGiftDesc.setText(gift.getDesc());
        } else {
            rlGift.setVisibility(View.VISIBLE);
            rlSystemGift.setVisibility(View.GONE);
        }
    }

    // 扣除语音通话已用金币后余额不足时弹出对话框
    private boolean handleAudioChatEvent(String goldCoin) {
        // AudioChatService.goldcoin is a per-minute call rate, and the coins already used on the
        // call are subtracted before the balance is compared. Example: rate 10 and 61 elapsed
        // seconds give ceil(1.02) = 2 minutes, so 20 coins are reserved. With a balance of 100 and
        // a gift of 50 × 2, 80 < 100, so the dialog opens, the page finishes and the method
        // returns true. Callers stop as soon as it returns true.
        AppLogs.log("GiftDetailActivity", "AudioChatService.goldcoin===" + AudioChatService.goldcoin);
        if (!TextUtils.isEmpty(AudioChatService.goldcoin) && Integer.parseInt(AudioChatService.goldcoin) > 0) {
            int goldcoinPerMinute = Integer.parseInt(AudioChatService.goldcoin);
            Double aDouble = Math.ceil(PingHelper.elapsedSeconds / 60.0) * goldcoinPerMinute;
            if (Double.parseDouble(goldCoin) - aDouble < Double.parseDouble(gift.getPrice()) * Integer.parseInt(giftNumber)) {
                Intent intent = new Intent(this, CommonDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return false;
    }

    private void showNumberPopup() {
        // Blind-box gifts are fixed at one per send, so no quantity list is offered.
        if (ChatMessageUtils.isBlindBoxGift(gift)) {
            ToastUtil.showTip("盲盒礼物单次只能送1个哦");
            return;
        }
        // The popup is created once and reused on later taps.
        if (numberPopWindow == null) {
            numberPopWindow = new DefaultGiftNumberListPopWindow(this);
            numberPopWindow.setOnNumberSelectedListener(new DefaultGiftNumberListPopWindow.OnNumberSelectedListener() {
                @Override
                public void onNumberSelected(int position, Object item) {
                    // A null item is the custom entry and opens the typed number panel; any other
                    // item is a map whose "number" value becomes the new quantity.
                    if (item == null) {
                        showNumberPanel();
                    } else {
                        @SuppressWarnings("unchecked")
                        Map<String, String> itemMap = (Map<String, String>) item;
                        updateNumberText(itemMap.get("number"));
                    }
                    numberPopWindow.close();
                }
            });
        }
        numberPopWindow.show(chooseNumButton);
    }

    /**
     * 显示数字输入面板
     *
     */
    private void showNumberPanel() {
        editTextPanel.setVisibility(View.VISIBLE);
        // The keyboard is shown from a posted task, so it runs after the panel has been made
        // visible.
        postTask(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(GiftDetailActivity.this, numberEditText);
            }
        });
    }

    /**
     * 查询盲盒礼物信息
     */
    private void requestBlindBoxInfo() {
        // Called from onCreate only for TYPE_2 and TYPE_3.
        if (gift != null) {
            presenter.loadBlindBoxInfo(gift.getId(), StringHelper.nullToEmpty(gift.getBlind_box_id()));
        }
    }

    /**
     * 更新金币文本
     *
     * @param count 数量
     */
    private void updateCoinText(int count) {
        // Draws the wallet icon plus the total cost into giftScore, then the per-quantity
        // description either after it or in cpGiftScore.
        Drawable drawable = getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        drawable.setBounds(0, 0, DensityUtils.dip2px(this, 12f), DensityUtils.dip2px(this, 12f));
        // 用钱包图标替换 "coin" 文字
        CharSequence coin = "coin ";
        Spannable span = new SpannableStringBuilder(coin);
        // The image span covers the first four characters, "coin", so the icon replaces that word
        // and the trailing space stays as a gap.
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftScore.setText(span);
        int coinSum;
        // The cost is price × quantity, times the receiver count when there is more than one
        // receiver. Example: price 10, quantity 3 and 4 receivers give 120.
        if (receiverCount > 1) {
            coinSum = receiverCount * count * StringUtils2.toInt(gift.getPrice());
        } else {
            coinSum = StringUtils2.toInt(gift.getPrice()) * count;
        }
        giftScore.append(getString(R.string.format_gift_coin_text, coinSum));

        String giftText = gift.getDesc();
        // Cp gifts with a cp description use it in place of the normal description.
        if (isCpGift && StringHelper.isNotEmpty(gift.getCp_value_desc())) {
            giftText = gift.getCp_value_desc();
        }
        giftText = giftText != null ? giftText : "";
        // In chatrooms the description is shown only if it has the {friendly} placeholder;
        // otherwise it is blanked.
        if (fromChatroom && !giftText.contains("{friendly}")) {
            giftText = "";
        }
        String friendly = gift.getFriendly();
        if (!TextUtils.isEmpty(friendly)) {
            // The per-unit friendliness is scaled by the quantity and rounded half-up to two
            // decimals. Example: "0.5" × 3 shows 1.5.
            float friendNumber = Float.parseFloat(friendly) * count;
            giftText = giftText.replace("{friendly}", new BigDecimal(friendNumber).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "");
        }
        String cpvalue = gift.getCp_value();
        if (isCpGift && StringHelper.isNotEmpty(cpvalue)) {
            // The {cp_value} placeholder is filled the same way, but only for cp gifts.
            float cpnumber = StringUtils2.toFloat(cpvalue) * count;
            giftText = giftText.replace("{cp_value}", new BigDecimal(cpnumber).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "");
        }
        Spannable span_desc = new SpannableString(giftText);
        span_desc.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.defaultcolor)), 0, span_desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Cp text gets its own line; other text is appended after the coin amount in giftScore.
        if (isCpGift && StringHelper.isNotEmpty(gift.getCp_value_desc())) {
            cpGiftScore.setVisibility(View.VISIBLE);
            cpGiftScore.setText(span_desc);
        } else {
            cpGiftScore.setVisibility(View.GONE);
            giftScore.append(span_desc);
        }
    }

    public void onClick(View v) {
        // The balance is read again on every click, so each send uses the latest stored value.
        String goldCoin = AppConfig.getString("goldcoin", "0");
        switch (v.getId()) {
            case R.id.gift_close:
                finish();
                break;
            // gift_btn1 is the send button of the two-button ask layout set up in onCreate, so
            // both buttons share this path.
            case R.id.gift_btn:
            case R.id.gift_btn1:
                Logger.log(TAG, "", "1送出(默认) 2继续赠送 3回赠 4我也要送:" + giftType);
                switch (giftType) {
                    case 5:
                        finish();
                        break;
                    // Rebate. Blocked receivers are ignored without feedback, and blind-box gifts
                    // go through the presenter purchase instead.
                    case 3:
                        if (LiveUtils.getInstance().isBlocked(receiverId)) {
                            return;
                        }
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            requestBlindBoxPurchase();
                        } else {
                            sendRebateGift(goldCoin, gift);
                        }
                        break;
                    default:
                        if (LiveUtils.getInstance().isBlocked(receiverId)) {
                            return;
                        }
                        if (ChatMessageUtils.isBlindBoxGift(gift)) {
                            requestBlindBoxPurchase();
                        } else {
                            sendGift(goldCoin, gift);
                        }
                        break;
                }
                break;
            case R.id.chooseNumButton:
                // If the number panel was open, the popup waits 200 ms so that it opens after the
                // panel and keyboard have closed; if the panel was already hidden, there is no
                // wait.
                long delay = editTextPanel.getVisibility() == View.INVISIBLE ? 0 : 200;
                hideNumberPanel();
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        showNumberPopup();
                    }
                }, delay);
                break;
            case R.id.confirmButton:
                String number = numberEditText.getText().toString();
                // Empty or non-positive input is ignored and the panel stays open.
                if ("".equals(number) || Integer.parseInt(number) <= 0) {
                    break;
                }
                // Passing the number through parseInt removes leading zeros, so "007" becomes "7"
                // before it is shown and stored.
                number = String.valueOf(Integer.parseInt(number));
                updateNumberText(number);
                hideNumberPanel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChatEventHelper(this);

        memberNum = getIntent().getStringExtra(EXTRA_MEMBER_NUM);
        receiverId = getIntent().getStringExtra(EXTRA_RECEIVER_ID);
        // If the intent has no receiver, the static pending id is used. It is cleared either way,
        // so it applies only to this one launch.
        if (StringUtils2.isEmpty(receiverId) && !StringUtils2.isEmpty(pendingReceiverId)) {
            receiverId = pendingReceiverId;
        }
        pendingReceiverId = null;
        String cp_user_id = ApplicationBase.getUserInfo().getCp_user_id();
        giftScene = getIntent().getStringExtra("giftScene");
        toNickname = getIntent().getStringExtra(EXTRA_TO_NICKNAME);
        toAvatar = getIntent().getStringExtra(EXTRA_TO_AVATAR);
        blogId = getIntent().getStringExtra(EXTRA_BLOG_ID);
        // The rest of onCreate dereferences gift, so the intent has to carry it.
        gift = (Gift) getIntent().getSerializableExtra("gift");
        isSendAccostGift = getIntent().getBooleanExtra("isSendAccostGift", false);
        checkedAllType = getIntent().getStringExtra("isCheckedAllType");
        giftTotal = getIntent().getIntExtra(EXTRA_GIFT_TOTAL, 0);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        fromChatroom = getIntent().getBooleanExtra("fromChatroom", false);
        sendMe = getIntent().getBooleanExtra("sendMe", false);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        playNormalAnim = getIntent().getBooleanExtra(EXTRA_PLAY_NORMAL_ANIM, false);
        // The receiver count is worked out only for room sends. A positive member number wins;
        // otherwise the length of the JSON array is used, or the number of comma-separated parts.
        // A leading empty part is not counted, so ",a,b" counts 2. A single plain id, or a parse
        // failure before assignment, leaves the count at 0.
        if (!StringUtils2.isEmpty(roomId) && !StringUtils2.isEmpty(receiverId)) {
            try {
                if (!StringUtils2.isEmpty(memberNum) && StringUtil2.parseInt(memberNum) > 0) {
                    receiverCount = StringUtil2.parseInt(memberNum);
                } else if (StringUtils2.nullToEmpty(receiverId).contains("[") && StringUtils2.nullToEmpty(receiverId).contains("]")) {
                    JSONArray userIds = new JSONArray(receiverId);
                    receiverCount = userIds.length();
                } else if (StringUtils2.nullToEmpty(receiverId).contains(",")) {
                    String[] ids = StringUtils2.nullToEmpty(receiverId).split(",");
                    if (CollectionUtils.isNotEmpty(ids)) {
                        receiverCount = ids.length;
                        if (StringUtils2.isEmpty(ids[0])) {
                            receiverCount = receiverCount - 1;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (giftTotal <= 0) {
            giftTotal = AppConfig.getInt("last_sended_gift_number", 1);
        }
        // An empty receiver can match here only if cp_user_id is also empty or null.
        isCpGift = StringHelper.nullToEmpty(cp_user_id).equals(receiverId);

        if (!UserManager.translucentStatusBar) {
            this.disableTranslucentStatusBarEffects();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        setContentView(R.layout.activity_giftdetail);
        editTextPanel = findViewById(R.id.editTextPanel);
        numberEditText = (EditText) findViewById(com.mianmian.liao.R.id.editText);
        chooseNumButton = (Button) findViewById(R.id.chooseNumButton);
        giftScore = (TextView) findViewById(R.id.gift_score);
        cpGiftScore = (TextView) findViewById(R.id.cp_gift_score);
        rlSystemGift = (RelativeLayout) findViewById(R.id.rl_system_gift);
        rlGift = (RelativeLayout) findViewById(R.id.rl_gift);
        systemGiftDesc = (TextView) findViewById(R.id.system_gift_desc);
        View giftDialogView = findViewById(R.id.giftDialogView);
        giftDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editTextPanel.getVisibility() == View.VISIBLE) {
                    hideNumberPanel();
                }
            }
        });
        ScrollView scrollView = (ScrollView) findViewById(R.id.giftDialogScrollView);
        updateSystemGiftView();

        // Only touches that no child consumes reach this listener, because the dialog card has its
        // own click listener. A press outside the card closes the number panel if it is open, or
        // the page otherwise. Returning false leaves scrolling to the ScrollView.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (editTextPanel.getVisibility() == View.VISIBLE) {
                        hideNumberPanel();
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });
        // The root layout reports keyboard changes to ResizeListener, which moves the dialog so
        // the number input stays visible.
        AutoHeightLayout rootLayout = (AutoHeightLayout) getRootView();
        rootLayout.setAutoHeightLayoutView(findViewById(R.id.stubView));
        rootLayout.setOnResizeListener2(new ResizeListener(this, giftDialogView, scrollView));

        ImageView imageView = (ImageView) findViewById(R.id.gift_pic_iv);
        // The default header image is shown while loading and on failure; images are cached in
        // memory and on disk.
        ImageLoader.getInstance().displayImage(gift.getImage(), imageView,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ms_common_def_header)
                        .showImageOnFail(R.drawable.ms_common_def_header)
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                        .build()
        );

        // giftType has to be set before the name, button and chooser setup below and before
        // updateNumberText.
        giftType = getIntent().getIntExtra("type", TYPE_1);
        String name = gift.getName();
        // In chatrooms the name includes the quantity and, unless the normal animation is on, the
        // receiver's nickname. Outside chatrooms a rebate uses the received-gift format.
        if (fromChatroom) {
            if (playNormalAnim) {
                ((TextView) findViewById(R.id.gift_name)).setText(name + "" + giftTotal);
            } else {
                ((TextView) findViewById(R.id.gift_name)).setText("" + toNickname + name + "" + giftTotal);
            }
        } else {
            ((TextView) findViewById(R.id.gift_name)).setText((giftType == TYPE_3) ? getString(R.string.format_receive_gift_name_text, name) : name);
        }
        if (ChatMessageUtils.isBlindBoxGift(gift) && ChatMessageUtils.isBlindBoxTipEnabled()) {
            findViewById(R.id.blind_box_tip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.blind_box_tip).setVisibility(View.GONE);
        }
        sendButton = (Button) findViewById(R.id.gift_btn);
        sendButton.setText(BUTTON_TEXTS.get(giftType, R.string.send_gift_button_text_1));
        TextView giftNumTextView = (TextView) findViewById(R.id.giftNumTextView);
        // TYPE_5 and TYPE_3 show a fixed total or a rebate tip in place of choosing. The chooser
        // stays only in chatrooms; INVISIBLE keeps its space in the layout.
        if (giftType == TYPE_5) {
            giftNumTextView.setText(getString(R.string.format_gift_total_text, giftTotal));
        } else if (giftType == TYPE_3) {
            if (!fromChatroom) {
                giftNumTextView.setText(R.string.rebate_tip);
            }
        }
        if (giftType == TYPE_5 || giftType == TYPE_3) {
            giftNumTextView.setVisibility(View.VISIBLE);
            if (fromChatroom) {
                chooseNumButton.setVisibility(View.VISIBLE);
            } else {
                chooseNumButton.setVisibility(View.INVISIBLE);
            }
        } else {
            giftNumTextView.setVisibility(View.INVISIBLE);
            chooseNumButton.setVisibility(View.VISIBLE);
        }
        if (giftType == TYPE_3 || giftType == TYPE_2) {
            requestBlindBoxInfo();
        }
        // A cp gift's own button text overrides the resource text and is saved so updateNumberText
        // can restore it.
        if (giftType == TYPE_6) {
            originalButtonText = sendButton.getText().toString();
            sendButton.setBackgroundResource(R.drawable.shape_cp_gift_bt_bg);
            // 如果礼物中带着button文字
            if (gift != null && StringHelper.isNotEmpty(gift.getButton_text())) {
                originalButtonText = gift.getButton_text();
                sendButton.setText(originalButtonText);
            }
        }
        // This must run after the views are bound and giftType is set, because it writes to all of
        // them and gives giftNumber its first value.
        updateNumberText("" + giftTotal);
        if (isCpGift) {
            sendButton.setBackgroundResource(R.drawable.shape_cp_gift_bt_bg);
            cpGiftScore.setVisibility(View.VISIBLE);
        }
        // An accost gift hides the chooser and replaces the send listener, so onClick is bypassed.
        // The send goes through the open chat screen's accostInfo, and if no chat screen is open
        // the page stays open.
        if (isSendAccostGift) {// 发送打招呼礼物
            chooseNumButton.setVisibility(View.GONE);
            if (ConfigManager.getInstance().isSwitchOn()) {
                sendButton.setText("");
            } else {
                sendButton.setText("");
            }
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LiveUtils.getInstance().isBlocked(receiverId)) {
                        return;
                    }
                    NewChatActivity newChatActivity = NewChatBaseActivity.currentChatActivity;
                    if (newChatActivity == null) {
                        return;
                    }
                    if (newChatActivity.accostInfo != null) {
                        newChatActivity.sendAccostGift(newChatActivity.accostInfo);
                    }
                    finish();
                }
            });
        }
        newSendBtnBox = findViewById(R.id.new_send_btn_box);
        fromNewChatGiftShop = getIntent().getBooleanExtra("from_newchat_giftshop", false);
        fromAskForGiftMessage = getIntent().getBooleanExtra("fromAskForGiftMessage", false);
        // In ask mode the single send button is hidden and two buttons are shown. The first
        // forwards to onClick as an ordinary send. The second sends the gift's ask message with
        // the current quantity through the open chat, closes the gift shop through a local
        // broadcast and finishes.
        if (fromNewChatGiftShop && "1".equals(gift.getAllow_ask())) {
            sendButton.setVisibility(View.GONE);
            giftBtn1 = (Button) findViewById(R.id.gift_btn1);
            giftBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftDetailActivity.this.onClick(v);
                }
            });
            giftBtn2 = (Button) findViewById(R.id.gift_btn2);
            newSendBtnBox.setVisibility(View.VISIBLE);
            giftBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewChatActivity newChatActivity = NewChatBaseActivity.currentChatActivity;
                    if (newChatActivity != null) {
                        newChatActivity.sendGiftMessage(gift.getAsk_message(), StringUtils2.toInt(giftNumber), gift);
                    }
                    LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SHOP_CLOSE));
                    finish();
                }
            });
        }
        // This runs after the earlier text changes, so the ask text wins; updateNumberText applies
        // it again on every refresh.
        if (fromAskForGiftMessage) {
            sendButton.setText("");
        }
        NewChatActivity newChatActivity = NewChatBaseActivity.currentChatActivity;
        // An accost gift with no accostInfo yet makes the chat screen refresh its accost tips.
        if (newChatActivity != null && newChatActivity.accostInfo == null && isSendAccostGift) {
            newChatActivity.refreshAccostTips();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is set only through setPresenter, so it may be null here.
        if (presenter != null) {
            presenter.destroy();
        }
    }


    private void sendGift(String goldCoin, Gift mGift) {
        // When mGift comes from onGiftSelected it can be a different object from the page gift, so
        // the intimate_imprint origin is copied over.
        if (gift != null && StringHelper.isNotEmpty(gift.getComefrom()) && "intimate_imprint".equals(gift.getComefrom())) {
            mGift.setComefrom(gift.getComefrom());
        }
        Logger.log(TAG, "", "1送出(默认) 2继续赠送 3回赠 4我也要送:" + giftType);
        if (hasEnoughCoins(mGift, giftNumber, goldCoin)) {
            // The blind-box image is cleared while the service intents are built and put back only
            // before each broadcast, so the receivers of ACTION_GIFT_LIVE_SEND get it.
            String temp_image = mGift.getBlind_box_image();
            mGift.setBlind_box_image("");
            if (!BlogLoginChecker.check(true)) {//检查是否可以赠送礼物
                ToastManager.getInstance().show(GiftDetailActivity.this, "");
                return;
            }
            if (handleAudioChatEvent(goldCoin)) return;
            Logger.log(TAG, "", roomId + "");
            if (StringUtils2.isEmpty(roomId)) {
                // indexFrom 10 marks a gift from the live room's "more gifts" entry. It is sent
                // only by broadcast; an empty or "0" quantity is sent as "1". The report is made
                // only for animation types 0 or 1 when window_type is "2".
                if (mGift != null && mGift.getIndexFrom() == 10) {
                    Logger.log(TAG, "", "从直播间的更多礼物按钮来的");
                    if (StringHelper.isNotEmpty(temp_image)) {
                        mGift.setBlind_box_image(temp_image);
                    }
                    Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    broadcast.putExtra("gift", mGift);
                    broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                    if (StringHelper.isNotEmpty(giftScene)) {
                        broadcast.putExtra("giftScene", giftScene);
                    }
                    ApplicationBase.instance.sendBroadcast(broadcast);
                    if ((mGift.getAnim_type().equals("0") || mGift.getAnim_type().equals("1")) && AppConfig.getString("window_type", "1").equals("2")) {
                        ActivityReporter.report(mGift.getImage(), (StringUtils2.isEmpty(giftNumber) || "".equals(giftNumber)) ? "" : giftNumber, 1);
                    }
                } else {
                    Logger.log(TAG, "", "开启发送礼物服务");
                    // indexFrom is reset to 1 here, so the follow-up after finish takes the
                    // progress-broadcast branch rather than the shop-close branch.
                    mGift.setIndexFrom(GiftDetailActivity.TYPE_1);
                    boolean isCPKey = giftType == TYPE_6 ? true : false;
                    startService(new Intent(this, SendGiftIntentService.class)
                            .putExtra("gift", mGift)
                            .putExtra("userId", receiverId)
                            .putExtra("mBlog_id", blogId)
                            .putExtra("key_from_scene", "2") /* 送礼场景 */
                            .putExtra("gift_number", giftNumber) /* 赠送数量 */
                            .putExtra("key_from_cp", isCPKey)
                    );
                    // Result 4000 is set unless the page was opened from the new chat gift shop
                    // with an animation type of 0 or 1.
                    if (!fromNewChatGiftShop || (!mGift.getAnim_type().equals("0") && !mGift.getAnim_type().equals("1"))) {
                        Logger.log(TAG, "", "开启发送礼物服务之后，满足条件 !from_newchat_giftshop ");
                        setResult(4000);
                    }
                    if (StringHelper.isNotEmpty(temp_image)) {
                        mGift.setBlind_box_image(temp_image);
                    }
                    Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    broadcast.putExtra("gift", mGift);
                    broadcast.putExtra("indexFrom", 1);
                    if (StringHelper.isNotEmpty(giftScene)) {
                        broadcast.putExtra("giftScene", giftScene);
                    }
                    broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                    ApplicationBase.instance.sendBroadcast(broadcast);
                    Logger.log(TAG, "", "开启发送礼物服务之后，发送了一个广播  ACTION_GIFT_LIVE_SEND");
                }
            } else {/*赠送给房间用户*/
                AppLogs.log(TAG, "" + giftNumber);
                // Expects the receiver to be wrapped in one character on each side, for example
                // "[12,34]" becomes "12,34". A string shorter than two characters throws.
                String userId = receiverId.substring(1, receiverId.length() - 1);
                if (fromChatroom) {
                    String temp_receiveid = receiverId;
                    if (StringHelper.isNotEmpty(temp_image)) {
                        mGift.setBlind_box_image(temp_image);
                    }
                    // Chatroom sends check the coins again, then only broadcast with the
                    // receiver's id, name and avatar; other room sends go through the service with
                    // the room id.
                    if (!hasEnoughCoins(mGift, giftNumber, goldCoin)) {
                        Intent rechargeIntent = new Intent(this, CommonDialogActivity.class);
                        rechargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(rechargeIntent);
                    } else {
                        Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                        broadcast.putExtra("gift", mGift);
                        broadcast.putExtra("receiveid", temp_receiveid);
                        broadcast.putExtra("receiveName", toNickname);
                        broadcast.putExtra("receiveAvatar", toAvatar);
                        broadcast.putExtra("indexFrom", GiftDetailActivity.TYPE_1);
                        if (StringHelper.isNotEmpty(giftScene)) {
                            broadcast.putExtra("giftScene", giftScene);
                        }
                        broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                        ApplicationBase.instance.sendBroadcast(broadcast);
                    }
                } else {
                    startService(new Intent(this, SendGiftIntentService.class)
                            .putExtra("gift", mGift)
                            .putExtra("userId", userId)
                            .putExtra("room_id", roomId)
                            .putExtra("gift_number", giftNumber)
                            .putExtra("key_from_scene", "2") /* 送礼场景 */
                            .putExtra("isCheckedAllType", checkedAllType == null ? "" : checkedAllType)
                    );
                }
                // Result 2000 marks a room send.
                setResult(2000);

                postReceivedGiftEvent(mGift);
            }
            // The quantity is stored so that the next launch without a gift_total starts from it.
            AppConfig.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
            // finish only marks the activity to close, so the broadcasts below still run.
            finish();
            if (mGift != null && mGift.getIndexFrom() == 10) {
                // The gift shop is closed unless the animation type is 0 or 1 and window_type is
                // not "1". Either way the app is told to switch to tab index 1.
                if (((mGift.getAnim_type().equals("0") || mGift.getAnim_type().equals("1")) && AppConfig.getString("window_type", "1").equals("1")) || (!mGift.getAnim_type().equals("0") && !mGift.getAnim_type().equals("1"))) {
                    LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SHOP_CLOSE));
                }
                Intent switchTabIntent = new Intent(BroadcastActions.ACTION_SWITCH_TAB);
                switchTabIntent.putExtra("index", 1);
                ApplicationBase.instance.sendBroadcast(switchTabIntent);
            } else {
                // The progress broadcast is sent only if the balance covers price × quantity.
                if (Double.parseDouble(goldCoin) < Double.parseDouble(mGift.getPrice()) * Integer.parseInt(giftNumber)) {
                    return;
                }
                Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_PROCESS);
                intent.putExtra("process", 200);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        } else {
            // Not enough coins: the dialog activity is opened and the page closes.
            Intent rechargeIntent = new Intent(this, CommonDialogActivity.class);
            rechargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(rechargeIntent);
            finish();
        }
    }

    private void postReceivedGiftEvent(Gift mGift) {
        // Runs only with the normal animation on. The report always goes out; the receive event is
        // raised locally only when the receiver is the current user.
        if (playNormalAnim) {
            String giftNum = (StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber)) ? "" : giftNumber;
            ActivityReporter.report(mGift.getImage(), giftNum, 1);

            // 送给自己时在本地发出收礼事件
            if (UserManager.getInstance().getUserId().equals(receiverId)) {
                GiftReceiveBean.DataBean item = new GiftReceiveBean.DataBean();
                item.setGift(mGift);
                item.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                item.setGift_num(giftNum);
                item.setNickname(ApplicationBase.getUserInfo().getNickname());
                item.setUserid(UserManager.getInstance().getUserId());
                item.setDateline(new SimpleDateFormat("").format(new Date(System.currentTimeMillis())));
                item.setDesc(mGift.getName() + "" + giftNum);
                // The event's coin value is quantity × price, for example "3" and "20" give "60".
                item.setGoldcoin(String.valueOf(StringUtils2.toInt(giftNum) * StringUtils2.toInt(mGift.getPrice())));
                EventBusManager.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0096", item));
            }
        }
    }

    /**
     * 按类型送出礼物：1送出(默认) 2继续赠送 3回赠 4我也要送
     *
     * @param mGift 选择礼物
     */
    private void sendGiftByType(Gift mGift) {
        // Used by onGiftSelected. Unlike onClick it has no TYPE_5, blocked-receiver or blind-box
        // branch.
        String goldCoin = AppConfig.getString("goldcoin", "0");
        switch (giftType) {
            case TYPE_3:
                sendRebateGift(goldCoin, mGift);
                break;
            default:
                sendGift(goldCoin, mGift);
                break;
        }
    }

    /**
     * Rebate send. Outside chatrooms it goes straight to the service; in chatrooms it follows the
     * same branches as sendGift, driven by room and indexFrom.
     */
    private void sendRebateGift(String goldCoin, Gift mGift) {
        if (gift != null && StringHelper.isNotEmpty(gift.getComefrom()) && "intimate_imprint".equals(gift.getComefrom())) {
            mGift.setComefrom(gift.getComefrom());
        }
        String temp_image = mGift.getBlind_box_image();
        mGift.setBlind_box_image("");
        if (!fromChatroom) {// 普通聊天回赠
            if (handleAudioChatEvent(goldCoin)) return;
            mGift.setIndexFrom(TYPE_1);
            startService(new Intent(this, SendGiftIntentService.class)
                    .putExtra("gift", mGift)
                    .putExtra("userId", receiverId)
                    .putExtra("mBlog_id", blogId)
                    .putExtra("gift_number", giftNumber)
            );
            // The service has already been started when the total is computed. If price or count
            // fails to parse, the total stays 0 and the broadcast branch runs.
            double sumGiftValue = 0.0f;
            try {
                sumGiftValue = Double.parseDouble(mGift.getPrice()) * Integer.parseInt(giftNumber);
            } catch (Exception e) {
            }
            // The broadcast and the progress update are sent only when the balance covers the
            // total; the page finishes in both cases.
            if (Double.parseDouble(goldCoin) >= sumGiftValue) {
                if (StringHelper.isNotEmpty(temp_image)) {
                    mGift.setBlind_box_image(temp_image);
                }
                Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                broadcast.putExtra("gift", mGift);
                broadcast.putExtra("indexFrom", GiftDetailActivity.TYPE_1);
                if (StringHelper.isNotEmpty(giftScene)) {
                    broadcast.putExtra("giftScene", giftScene);
                }
                broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                ApplicationBase.instance.sendBroadcast(broadcast);

                Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_PROCESS);
                intent.putExtra("process", 200);
                ApplicationBase.instance.sendBroadcast(intent);
            } else {
                finish();
                return;
            }
            finish();
        } else {// 聊天室内回赠
            if (!BlogLoginChecker.check(true)) {//检查是否可以赠送礼物
                ToastManager.getInstance().show(GiftDetailActivity.this, "");
                return;
            }
            if (handleAudioChatEvent(goldCoin)) return;
            if (!StringUtils2.isEmpty(roomId)) {
                // Without a receiver id and nickname nothing is sent here, but the code below
                // still saves the count and finishes.
                if (mGift != null && StringUtils2.isNotEmpty(receiverId) && StringUtils2.isNotEmpty(toNickname)) {
                    String temp_receiveid = receiverId;

                    if (StringHelper.isNotEmpty(temp_image)) {
                        mGift.setBlind_box_image(temp_image);
                    }
                    Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    broadcast.putExtra("gift", mGift);
                    broadcast.putExtra("receiveid", temp_receiveid);
                    broadcast.putExtra("receiveName", toNickname);
                    broadcast.putExtra("receiveAvatar", toAvatar);
                    broadcast.putExtra("indexFrom", GiftDetailActivity.TYPE_1);
                    if (StringHelper.isNotEmpty(giftScene)) {
                        broadcast.putExtra("giftScene", giftScene);
                    }
                    broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                    ApplicationBase.instance.sendBroadcast(broadcast);
                    setResult(2000);
                    postReceivedGiftEvent(mGift);
                }
            } else {
                if (mGift != null && mGift.getIndexFrom() == 10) {
                    if (StringHelper.isNotEmpty(temp_image)) {
                        mGift.setBlind_box_image(temp_image);
                    }
                    Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    broadcast.putExtra("gift", mGift);
                    if (StringHelper.isNotEmpty(giftScene)) {
                        broadcast.putExtra("giftScene", giftScene);
                    }
                    broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                    ApplicationBase.instance.sendBroadcast(broadcast);
                } else {
                    startService(new Intent(this, SendGiftIntentService.class)
                            .putExtra("gift", mGift)
                            .putExtra("userId", receiverId)
                            .putExtra("mBlog_id", blogId)
                            .putExtra("gift_number", giftNumber)
                    );
                    if (!fromNewChatGiftShop || (!mGift.getAnim_type().equals("0") && !mGift.getAnim_type().equals("1"))) {
                        setResult(4000);
                    }
                    if (StringHelper.isNotEmpty(temp_image)) {
                        mGift.setBlind_box_image(temp_image);
                    }
                    Intent broadcast = new Intent(BroadcastActions.ACTION_GIFT_LIVE_SEND);
                    broadcast.putExtra("gift", mGift);
                    broadcast.putExtra("indexFrom", GiftDetailActivity.TYPE_1);
                    if (StringHelper.isNotEmpty(giftScene)) {
                        broadcast.putExtra("giftScene", giftScene);
                    }
                    broadcast.putExtra("multiClickNum", StringUtils2.isEmpty(giftNumber) || "0".equals(giftNumber) ? "1" : giftNumber);
                    ApplicationBase.instance.sendBroadcast(broadcast);
                }
            }
            AppConfig.putInt("last_sended_gift_number", Integer.parseInt(giftNumber));
            finish();
            // Unlike sendGift, the gift shop close is sent here for every indexFrom-10 gift.
            if (mGift != null && mGift.getIndexFrom() == 10) {

                LocalBroadcastManager.getInstance(ApplicationBase.instance).sendBroadcast(new Intent(BroadcastActions.ACTION_GIFT_SHOP_CLOSE));
                Intent switchTabIntent = new Intent(BroadcastActions.ACTION_SWITCH_TAB);
                switchTabIntent.putExtra("index", 1);
                ApplicationBase.instance.sendBroadcast(switchTabIntent);
            } else {
                if (Double.parseDouble(goldCoin) < Double.parseDouble(mGift.getPrice()) * Integer.parseInt(giftNumber)) {
                    return;
                }
                Intent intent = new Intent(BroadcastActions.ACTION_UPDATE_PROCESS);
                intent.putExtra("process", 200);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        }
    }

    private void updateNumberText(String numberText) {
        SpannableString ss = new SpannableString(getString(R.string.format_send_number_text, numberText));
        // The style span covers characters 1 to length+1, which assumes the format string puts the
        // number right after its first character. Example: "12" styles positions 1 to 3.
        ss.setSpan(new TextAppearanceSpan(this, R.style.Text_GiftNumberText), 1,
                numberText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chooseNumButton.setText(ss);
        // A non-numeric text throws here, before giftNumber is stored.
        int num = Integer.parseInt(numberText);
        updateCoinText(num);
        this.giftNumber = numberText;
        // Room sends show a receiver-count button text; in chatrooms, TYPE_2 and TYPE_3 replace it
        // and then append the blind-box price.
        if (!StringUtils2.isEmpty(roomId)) {
            StringUtils2.toInteger(numberText).intValue();
            sendButton.setText("" + receiverCount + "");
            if (fromChatroom) {
                if (giftType == GiftDetailActivity.TYPE_2) {
                    sendButton.setText("");
                    updateBlindBoxPrice();
                }
                if (giftType == GiftDetailActivity.TYPE_3) {
                    if (sendMe) {
                        sendButton.setText("");
                    } else {
                        sendButton.setText("");
                    }
                    updateBlindBoxPrice();
                }
            }
        } else {
            // Outside rooms the button is reset to its type text (the saved cp text for TYPE_6),
            // so the blind-box price is never appended twice.
            if (giftType == TYPE_6) {
                sendButton.setText(originalButtonText);
            } else {
                sendButton.setText(BUTTON_TEXTS.get(giftType, R.string.send_gift_button_text_1));
            }
            if (giftType == GiftDetailActivity.TYPE_2 || giftType == GiftDetailActivity.TYPE_3 || giftType == GiftDetailActivity.TYPE_4) {
                updateBlindBoxPrice();
            }
        }
        // Ask mode is applied last, so its text overrides the others.
        if (fromAskForGiftMessage) {
            sendButton.setText("");
        }
    }

    private boolean hasEnoughCoins(Gift mGift, String numberText, String goldCoin) {
        // A null gift always passes. A quantity of 0, or one that does not parse, counts as 1.
        // Example: balance 100, price 30 and quantity 4 need 120, so the check fails.
        if (mGift == null) {
            return true;
        }
        double coins = StringUtils2.toDouble(goldCoin);
        int num = StringUtils2.toInt(numberText);
        num = num == 0 ? 1 : num;
        if (coins < num * StringUtils2.toDouble(mGift.getPrice())) {
            return false;
        }
        return true;
    }

    @Override
    public void onGiftSelected(Gift mGift) {
        if (mGift == null) return;
        sendGiftByType(mGift);
    }

    @Override
    public void setPresenter(GiftDetailContract.FamilyInviteHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGiftLoaded(Gift gift) {
        // Replaces the page gift and re-renders from giftTotal, which resets any quantity the user
        // picked.
        if (gift == null) return;
        this.gift = gift;
        updateNumberText("" + giftTotal);
    }

    @Override
    public void onError(com.rensavio.android.sdk.net.ErrorItem error) {
        // Error handling is left to the base activity.
        handleErrorAction(error);
    }

}
