/*
 * Shows a full-screen dialog-style screen whose title, body, button labels, target user id and
 * caller tag arrive as intent extras. onCreate copies the extras into the views and fields, and
 * hides the cancel button when no cancel label is given. The shared click listener compares the
 * stored caller tag against a fixed set of tags to decide which screen to open or which state to
 * change. Nearly every path ends with finish(), but the avatar-upload path can return early and
 * leave the dialog open. Orientation handling goes through ScreenOrientationUtils, both at
 * creation and whenever an orientation is requested.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ScreenOrientationUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.LiveDialogHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.rensavio.android.sdk.utils.StringUtil;
/**
 * The ARouter route annotation lets callers open this screen by path as well as by an explicit
 * intent.
 */
@Route(path = "/app/AlertDialogActivity")
public class AlertDialogActivity extends Activity {
    public static final String LOG_TAG = "AlertDialogActivity";
    private LinearLayout cancelLayout;
    private TextView cancelButton;
    private TextView okButton;
    private TextView titleView;
    private TextView contentView;
    /**
     * Replaced in onCreate by the "from" extra. getStringExtra returns null when that extra is
     * absent, which is why each comparison below checks for null or calls equals on a non-null
     * value.
     */
    private String source = "";
    /**
     * Read from the "userid" extra; only the newChat_buyvip path uses it, by passing it to the
     * gift shop.
     */
    String targetUserId = "";
    /**
     * Both buttons share this listener. The view id picks the cancel or OK branch, and inside each
     * branch the first tag that matches decides the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.control_customize_dialog_button_cancel) {
                // Cancelling from a chat adds a fixed low-balance text to the favorites of the
                // chat screen currently open, if there is one, and then closes without opening
                // recharge.
                if (source != null && source.equals("newChat")) {

                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        chatActivity.addEmojiToFavorites("余额不足");
                    }

                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("userinfodetial")) {

                    CommonUtils.openRechargeActivity(AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else {
                    AlertDialogActivity.this.finish();
                }

            } else if (v.getId() == R.id.control_customize_dialog_button_ok) {

                // Tags that end in recharge, VIP or privilege screens all start the next screen
                // before calling finish(), so the dialog leaves the back stack once that screen is
                // open.
                if (source != null && source.equals("giftDetail")) {
                    CommonUtils.openRechargeActivity(AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_private_live")) {
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat")) {

                    // Unlike cancel, OK for newChat opens recharge and also records the favorites
                    // text.
                    CommonUtils.openRechargeActivity(AlertDialogActivity.this);

                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        chatActivity.addEmojiToFavorites("余额不足");
                    }

                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_buyvip")) {
                    // Opens the gift shop for the user from the "userid" extra, passing an index
                    // of 1.
                    Intent intent = new Intent(AlertDialogActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", targetUserId);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_vip")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_privilege")) {
                    startActivity(new Intent(AlertDialogActivity.this, PrivilegeActivity.class));
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("guardDialog")) {
                    CommonUtils.openRechargeActivity(AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("UserInfoDetailActivity")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_question")) {
                    // Saves firstQuestion as true in AppConfig; this tag changes nothing else
                    // before closing.
                    AppConfig.setBoolean("firstQuestion", true);
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("userinfodetial")) {
                    startActivity(new Intent(AlertDialogActivity.this, ShareUsActivity.class));
                    AppLogs.log("Alex", "userinfodetial");
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("ChatRoomList")) {
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("ChatRoomChat")) {
                    startActivity(new Intent(AlertDialogActivity.this, VipActivity.class));
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("recharge")) {
                    CommonUtils.openRechargeActivity(AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else if (LiveDialogHelper.class.getCanonicalName().equals(source)) {
                    // the caller passes its own class name as the source
                    LiveDialogHelper.onDialogConfirmed(AlertDialogActivity.this);
                    // The helper is notified before finish(). Because equals is called on the
                    // class's canonical name, a null source simply does not match.
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("MainTabActivity")) {
                    AppLogs.log(LOG_TAG, "...进入 通知设置页面");
                    // The MainTabActivity tag sends the user to the system notification settings.
                    DensityUtils.openNotificationSettings(AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_enter_private_live_alert_502")) {
                    // Both 502 tags hand the URL from the "ok_url" extra to DeepLinkHandler. That
                    // extra is read from the intent only when the button is clicked.
                    DeepLinkHandler.handleUrl(getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else if (source != null && source.equals("newChat_private_live_needcoin_alert_502")) {
                    DeepLinkHandler.handleUrl(getIntent().getStringExtra("ok_url"), AlertDialogActivity.this);
                    AlertDialogActivity.this.finish();
                } else if ("uploadVideoDynamic".equals(source)) {
                    // Without user info the click does nothing and the dialog stays open.
                    UserInfo info = ApplicationBase.getUserInfo();
                    if (info == null) {
                        return;
                    }
                    // A value of "1" shows the verified photo, and "3" only shows a toast that
                    // review is pending. A value of "0", or any other value, opens photo setup
                    // unless CommonUtils.isInterceptEnabled() is true, in which case the method
                    // returns before finish() and the dialog stays open.
                    if (info.getAvatar_verify().equals("1")) {
                        startActivity(new Intent(AlertDialogActivity.this, ShowAuthPhotoActivity.class));
                    } else if (info.getAvatar_verify().equals("0")) {
                        if (CommonUtils.isInterceptEnabled()) {
                            return;
                        }
                        startActivity(new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class));
                    } else if (info.getAvatar_verify().equals("3")) {
                        ToastManager.getInstance().showToast(AlertDialogActivity.this, "你已经提交认证，请等待系统审核");
                    } else {
                        if (CommonUtils.isInterceptEnabled()) {
                            return;
                        }
                        startActivity(new Intent(AlertDialogActivity.this, SetYourPhotoActivity.class));
                    }
                    AlertDialogActivity.this.finish();
                } else {
                    AlertDialogActivity.this.finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the orientation fix is in place while the activity is
        // being created.
        ScreenOrientationUtils.fixOrientation(this);
        // requestWindowFeature must run before setContentView; Android throws if it is called
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Window flags make the dialog cover the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alert_dialog_layout);

        cancelLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_cancel_layout);
        titleView = (TextView) findViewById(R.id.control_customize_dialog_title);
        contentView = (TextView) findViewById(R.id.control_customize_dialog_view_switch);
        cancelButton = (TextView) findViewById(R.id.control_customize_dialog_button_cancel);
        okButton = (TextView) findViewById(R.id.control_customize_dialog_button_ok);

        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String okText = getIntent().getStringExtra("ok_text");
        // May be null when the extra is missing; it is only forwarded as-is on the newChat_buyvip
        // path.
        targetUserId = getIntent().getStringExtra("userid");
        String cancelText = getIntent().getStringExtra("cancel_text");
        source = getIntent().getStringExtra("from");

        // An empty or missing title, body or OK label leaves the text the layout already has.
        if (!StringUtil.stringEmpty(title))
            titleView.setText(title);

        if (!StringUtil.stringEmpty(content))
            contentView.setText(content);

        if (!StringUtil.stringEmpty(okText)) {
            okButton.setText(okText);
        }

        // Without a cancel label the whole cancel area is hidden, leaving OK as the only button.
        if (!StringUtil.stringEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests are dropped whenever ScreenOrientationUtils says this activity should ignore them;
     * otherwise they pass to the platform.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ScreenOrientationUtils.shouldIgnoreOrientation(this))
            return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
