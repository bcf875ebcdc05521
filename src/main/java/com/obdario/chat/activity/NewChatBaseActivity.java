/*
 * Base for the chat screen. onCreate reads the logged-in user id from preferences, keeps the
 * fragment manager and adds the activity to ActivityStack.listeners; onDestroy removes it again.
 * The chat event callbacks are empty here so subclasses can override only those they need. The
 * class also provides toast and fragment helpers, a message DAO keyed by the stored user id, and a
 * static current chat screen that finish clears.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.base.report.ActivityReporter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.view.BaseFragmentActivity;
import com.weihua.tools.SharePreferenceHelp;

public class NewChatBaseActivity extends BaseFragmentActivity implements ActivityStack.ChatEventListener {
    /**
     * Static handle through which other screens, such as the quick message list, reach the open
     * chat. Set back to null in finish.
     */
    public static NewChatActivity currentChatActivity = null;
    /**
     * True from onResume until onStop.
     */
    protected boolean resumed;
    protected FragmentManager fragmentManager;
    /**
     * Empty until onCreate reads the stored userid.
     */
    protected String currentUserId = "";

    private void showFragmentByTag(String fragmentTag) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        BaseCommonFragment fragment = (BaseCommonFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            showFragment(fragment);
        }
    }
    /**
     * Uses the field as is, so onCreate or a lookup helper must have set the manager first.
     * commitAllowingStateLoss lets the show run after state is saved, but the change can be lost
     * if the activity is restored.
     */
    protected void showFragment(BaseCommonFragment fragment) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onNetworkStateChanged(boolean isAvailable) {

    }


    @Override
    public void onMessageStatus(String fromUserid, String toUserId, String msgID, int sendStat, int recvStat, String resbody) {

    }

    @Override
    public void onChatMessageReceived(ChatMessage chatMessage) {

    }

    @Override
    public void onPeerStatusChanged(String peerUserId, String status) {


    }

    @Override
    public void onReadMessage(String msgId) {

    }

    /**
     * The DAO is looked up on each call from the userid currently in preferences, not from
     * currentUserId.
     */
    public ChatMessageDao getChatDao() {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after the parent finish has run.
        currentChatActivity = null;
    }


    /**
     * <p>显示一个Toast提示之资源索引</p>
     */
    @Override
    public void showShortToastRes(int resId) {
        // The app-wide flag picks between ToastManager and a centred platform toast. The long
        // toast helpers below always use the platform toast.
        if (ApplicationBase.useCustomToast) {
            ToastManager.getInstance().showToast(this, resId);
        } else {
            Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * <p>显示一个Toast提示之字符串</p>
     */
    @Override
    public void showShortToast(String text) {
        if (ApplicationBase.useCustomToast) {
            ToastManager.getInstance().showToast(this, text);
        } else {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    protected BaseCommonFragment findFragmentByTag(String fragmentTag) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return (BaseCommonFragment) fragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * <p>显示一个Toast提示之字符串,将会显示更长的时间</p>
     */
    public void showLongToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the parent setup and removed in onDestroy, so the screen receives chat
        // events across its whole life.
        ActivityStack.listeners.add(this);
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        fragmentManager = getSupportFragmentManager();
        AppLogs.log("loginlog", "loginUserid " + currentUserId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.listeners.remove(this);
    }

    @Override
    protected void onResume() {
        // The flag is set before the parent onResume runs.
        resumed = true;
        CommonUtils.onActivityResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        resumed = false;
        // Only when the whole app has gone to the background is the foreground flag cleared and
        // the background reported. Stopping while another screen of the app is shown leaves both
        // alone.
        if (DensityUtils.isAppInBackground(this)) {
            ApplicationBase.isAppForeground = false;
            ActivityReporter.reportBackground(this);
        }
        super.onStop();
    }

    /**
     * 增加fragment显示
     */
    protected void addFragment(BaseCommonFragment fragment, int containerViewId) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment's own tag names both the added fragment and its back-stack entry, which is
        // the tag findFragmentByTag looks up.
        transaction.add(containerViewId, fragment, fragment.getFragmentTag());
        transaction.addToBackStack(fragment.getFragmentTag());
        transaction.commitAllowingStateLoss();
    }

    /**
     * <p>显示一个Toast提示之资源索引,将会显示更长的时间</p>
     */
    public void showLongToastRes(int resId) {
        Toast toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
