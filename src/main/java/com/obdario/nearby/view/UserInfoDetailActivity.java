/*
 * Hosts a user profile page whose body is one of three fragments, chosen by a page style string
 * read from ApplicationBase's after-bean when the activity is created. onCreate reads the style
 * first. It then hands the intent extras to the matching fragment and commits that fragment into
 * the container. Activity results, event bus messages and finish are forwarded to the fragment for
 * the same style, and touch events are forwarded only when the style is not "2". The routing
 * therefore relies on pageStyle staying fixed after onCreate. A static reference to the live
 * instance is held from onCreate until onDestroy.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventSubscriber;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
@Route(path = "/app/UserInfoDetailActivity")
public class UserInfoDetailActivity extends BaseActivity {
    private static final String LOG_TAG = "UserInfoDetailActivity";
    /**
     * Assigned in onCreate and cleared in onDestroy. If a second page is created while the first
     * is alive, this points to the second, and the first page's onDestroy then resets it to null.
     */
    public static UserInfoDetailActivity currentInstance;
    public  UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();
    public  String comeFrom    = "";
    private String userId      = "";
    public  int    indexFrom   = -1;
    public UserInfo userInfo = new UserInfo();
    private Gson mGson      = new Gson();

    /**
     * All three fragments are built up front, but only the one chosen by pageStyle is committed
     * into the container.
     */
    private UserInfoDetailFragment fragment1 = new UserInfoDetailFragment();
    public UserInfoDetailFragment2 fragment2 = new UserInfoDetailFragment2();
    private UserInfoDetailFragment3 fragment3 = new UserInfoDetailFragment3();

    public static final int STYLE_PAGE_2 = 2;
    /**
     * Holds "1" until onCreate overwrites it. Any value other than "1" or "2", including null,
     * selects fragment3 in every branch below.
     */
    private String pageStyle = "1";

    /**
     * Must run after pageStyle is set, because the extras go only to the fragment for the current
     * style. userId is null when the "userid" extra is absent, and indexFrom falls back to -1.
     */
    private void initIntentData() {
        String strHeadImg    = this.getIntent().getStringExtra("KEY_USERINFODETAIL_AVATAR");
        userId       = this.getIntent().getStringExtra("userid");
        comeFrom     = StringUtils2.safeString(this.getIntent().getStringExtra("comefrom"));
        indexFrom    = this.getIntent().getIntExtra("indexFrom", -1);

        if ("2".equals(pageStyle)) {
            fragment2.setUserArgs(strHeadImg, userId, comeFrom, indexFrom);
        } else if ("1".equals(pageStyle)) {
            fragment1.setUserArgs(strHeadImg, userId, comeFrom, indexFrom);
        } else {
            fragment3.setUserArgs(strHeadImg, userId, comeFrom, indexFrom);
        }
    }

    /**
     * 将触摸事件转发给当前样式的Fragment（样式2除外）
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment sees the event first, but its return value is ignored, so the activity's
        // normal dispatch always runs afterwards.
        if (!"2".equals(pageStyle)) {
            if ("1".equals(pageStyle)) {
                fragment1.dispatchTouchEvent(ev);
            } else {
                fragment3.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Reads fragment3's flag whatever the current style is, so with style "1" or "2" it reflects a
     * fragment that was never attached.
     */
    public boolean isFragment3Flag() {
        if (fragment3!=null){
            return fragment3.isRedPacketShowing;
        }else {
            return false;
        }
    }

    /** The id of the user this page shows (named apart from ContextWrapper's int getUserId()). */
    public String getProfileUserId() {
        return userId;
    }

    @Override
    public void finish() {
        // super.finish runs before the active fragment's onLeaveTab, so the fragment is notified
        // after the activity has been marked finishing.
        super.finish();
        if ("2".equals(pageStyle)){
            fragment2.onLeaveTab();
        }else if ("1".equals(pageStyle)) {
            fragment1.onLeaveTab();
        } else {
            fragment3.onLeaveTab();
        }

    }

    public String getPageStyle() {
        return pageStyle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ("2".equals(pageStyle)){
            fragment2.handleActivityResult(requestCode, resultCode, data);
        }else if ("1".equals(pageStyle)) {
            fragment1.handleActivityResult(requestCode, resultCode, data);
        } else {
            fragment3.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Sends back presses through the overridden finish so the active fragment's onLeaveTab
        // also runs on back.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, and before initIntentData and the fragment transaction,
        // which both branch on this value.
        pageStyle = ApplicationBase.getAfterBean().getUserinfo_page_style();
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        baseActivityFlag = false;

        currentInstance = this;

        this.setContentView(R.layout.activity_userinfo_detail_new_container);
        UmengTracker.onEvent(UmengTracker.gerenzhuye);

        setRootViewFitsSystemWindows(false);
        com.obdario.common.util.statusbar.ActivityHelper.setup(this);

        // Fragment arguments are set here, before the transaction below attaches the fragment.
        initIntentData();
        SvgaResourceManager.getInstance().preloadBoomAnims();

        if ("2".equals(pageStyle)) {
            // replace leaves only the chosen fragment in fl_userinfo_activity_container.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_userinfo_activity_container,fragment2).commit();
        } else if ("1".equals(pageStyle)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_userinfo_activity_container,fragment1).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_userinfo_activity_container,fragment3).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("2".equals(pageStyle)) {
            // Style 2 routes events through the fragment's eventHandler, while the other styles
            // call the fragment directly.
            fragment2.eventHandler.onFragmentMessageEvent(eventMessage);
        }else if ("1".equals(pageStyle)) {
            fragment1.onFragmentMessageEvent(eventMessage);
        } else {
            fragment3.onFragmentMessageEvent(eventMessage);
        }

    }

    /**
     * 打开个人资料页
     */
    public void openUserBaseInfo(String anchorIndex) {
        // Does nothing unless userInfo has a non-empty user id. The anchorIndex extra is added
        // only when it is non-empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            Intent intent = new Intent(this, UserBaseInfoActivity.class);
            intent.putExtra("UserInfo", userInfo);
            if (!TextUtils.isEmpty(anchorIndex)){
                intent.putExtra("anchorIndex",anchorIndex);
            }
            startActivity(intent);
        }
    }

    /**
     * Unlike openUserBaseInfo, this starts the page without checking userInfo's id and passes
     * REQUEST_CODE_1000 to launchForResult.
     */
    public void rightBtnClick(String anchorIndex) {
        UmengTracker.reportEventByCode(55);
        Intent intent = new Intent(this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", userInfo);
        if (!TextUtils.isEmpty(anchorIndex)){
            intent.putExtra("anchorIndex",anchorIndex);
        }
        launchForResult(intent, REQUEST_CODE_1000);
    }
    public static final int REQUEST_CODE_101  = 101;
    public static final int REQUEST_CODE_103  = 103;
    public static final int REQUEST_CODE_1000 = 1000;
    public static final int REQUEST_CODE_1001 = 1001;
    public static final int REQUEST_CODE_1002 = 1002;

    /**
     * Public, mutable and static, so every instance shares one value.
     */
    public static String defaultValue = "0";

    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_13 = 13;
    public static final int MAX_RETRY_COUNT = 10;
}
