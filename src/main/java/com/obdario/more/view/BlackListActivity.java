/*
 * Shows the user's block list, starting from the local UserInfoCache and then refreshing it from
 * the server. The load, delete and unblock tasks report back through the ChatEventCallback
 * methods, and onTaskResult tells them apart by the REQUEST_ constants. The blackList field is
 * shared with the adapter: the paths that replace it pass the new list to the adapter, while the
 * server load refills it in place. A long press stores the chosen user in selectedBlackUserInfo,
 * and the delete and unblock results later remove that user from the list.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.mianmian.liao.R;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.dialogs.CommonDialogUtils;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.more.adapter.BlackListAdapter;
import com.obdario.more.asynctask.CancelBlackListAsyncTask;
import com.obdario.more.asynctask.DeleteBlackListAsyncTask;
import com.obdario.more.asynctask.GetBlackListAsyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.view.BaseActivity;
import com.weihua.http.NetState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements ChatEventCallback, View.OnClickListener {

    /**
     * Type values matched in onTaskResult to tell a load, a delete and an unblock result apart: 1,
     * 2 and 3.
     */
    public static final int REQUEST_LOAD = 1;
    public static final int REQUEST_DELETE = REQUEST_LOAD + 1;
    public static final int REQUEST_UNBLOCK = REQUEST_LOAD + 2;

    private CommonTitleView commonTitleView;
    private Button leftButton;
    private RelativeLayout emptyView;
    private ListView blockListView;
    private BlackListAdapter blackListAdapter;
    private CustomizecLoadingProgress loadingProgress;

    /**
     * Backing list of the adapter. reloadBlackList and onResume replace the reference with a fresh
     * cache query, and each new list reaches the adapter through its constructor or setData.
     */
    private ArrayList<UserBaseInfo> blackList = new ArrayList<>();
    /**
     * Sent to GetBlackListAsyncTask as strings, asking for up to 1000 entries starting from the
     * first.
     */
    private int offset = 0, pageSize = 1000;
    //本地缓存的黑名单数据
    UserInfoCache userInfoCache = new UserInfoCache();
    private int currentPage = 1;
    //长按弹出框选中的黑名单用户
    private UserBaseInfo selectedBlackUserInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_black_list);

        initTitle();

        // The cached list is loaded before initView, so the adapter is built with it and rows can
        // show before the server replies. The server request is asynchronous and its result
        // arrives in onTaskResult.
        reloadBlackList();
        requestBlackList();

        initView();
    }

    private void reloadBlackList() {
        // clear empties the old list object, and the field then points at the list returned by
        // queryAll. The adapter, created later in initView, receives that new list.
        blackList.clear();
        blackList = userInfoCache.queryAll();
    }

    private void requestBlackList() {
        // Arguments are passed as [offset, pageSize].
        new GetBlackListAsyncTask(this).startTask(new String[]{String.valueOf(offset), String.valueOf(pageSize)});
    }

    private void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getTv_title().setText("黑名单");
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        emptyView = (RelativeLayout) findViewById(com.obdario.R.id.block_not_person);
        leftButton = (Button) findViewById(com.obdario.R.id.leftButton);
        emptyView = (RelativeLayout) findViewById(com.obdario.R.id.block_not_person);
        blockListView = (ListView) findViewById(com.obdario.R.id.block_persons);

        blackListAdapter = new BlackListAdapter(this, blackList);
        blockListView.setAdapter(blackListAdapter);
        // A long press records the row's user and opens a list dialog titled with the nickname.
        // The dialog has one entry, menu id 2, which leads to the unblock branch below.
        blockListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedBlackUserInfo = (UserBaseInfo) parent.getItemAtPosition(position);
                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(BlackListActivity.this);
                List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
                items.add(new ListDialogBinder.ListDialogBean(2, "取消拉黑"));
                dialogs.setItems(items);
                dialogs.setTitleText(selectedBlackUserInfo.getNickname());
                dialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                        switch (data.getMenuId()) {
                            case 1: {
                                // Without a connection a toast is shown and no task starts.
                                if (!NetState.checkNetConnection()) {
                                    CommonDialogUtils.showToast(BlackListActivity.this, "网络异常，请检查网络", 1);
                                    return;
                                }
                                loadingProgress = new CustomizecLoadingProgress(BlackListActivity.this);
                                loadingProgress.showLoading("正在删除...");
                                new DeleteBlackListAsyncTask(BlackListActivity.this).startTask(new String[]{selectedBlackUserInfo.getUserid()});
                                break;
                            }
                            case 2: {
                                if (!NetState.checkNetConnection()) {
                                    CommonDialogUtils.showToast(BlackListActivity.this, "网络异常，请检查网络", 1);
                                    return;
                                }
                                // The loading dialog is kept in loadingProgress, and onTaskResult
                                // closes it when the unblock result arrives.
                                loadingProgress = new CustomizecLoadingProgress(BlackListActivity.this);
                                loadingProgress.showLoading("正在取消...");
                                new CancelBlackListAsyncTask(BlackListActivity.this).startTask(new String[]{selectedBlackUserInfo.getUserid()});
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                dialogs.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        blockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens that user's profile, passing the user id and an indexFrom of
                // 12.
                UserBaseInfo userInfo = (UserBaseInfo) parent.getItemAtPosition(position);
                Intent i = new Intent(BlackListActivity.this, UserInfoDetailActivity.class);
                i.putExtra("indexFrom", 12);
                i.putExtra("userid", userInfo.getUserid());
                startActivity(i);
            }
        });
    }

    @Override
    public void onTaskStart(int type, Map<String, Object> map) {

    }

    @Override
    public void onTaskResult(int type, Map<String, Object> map) {
        // A null or empty load result leaves the cached list on screen. Otherwise the list the
        // adapter holds is refilled in place and shown, and each user's dateline is updated before
        // the user is written to the cache.
        if (REQUEST_LOAD == type) {
            ArrayList<UserBaseInfo> userBaseInfos = new ArrayList<>();
            userBaseInfos = ((ArrayList<UserBaseInfo>) map.get("list"));
            if (userBaseInfos != null && userBaseInfos.size() > 0) {
                blackList.clear();
                blackList.addAll(userBaseInfos);
                blackListAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
                blockListView.setVisibility(View.VISIBLE);
                for (int i = 0; i < userBaseInfos.size(); i++) {
                    UserBaseInfo userBaseInfo = userBaseInfos.get(i);
                    userInfoCache.updateDateline(userBaseInfo.getUserid(), userBaseInfo.getDateline());
                    userInfoCache.insert(userBaseInfo);
                }
            }
        } else if (REQUEST_DELETE == type) {
            // The loading dialog is closed before the success flag is read, so it also closes when
            // the request failed.
            if (loadingProgress != null) {
                loadingProgress.dismiss();
                loadingProgress = null;
            }
            Boolean suc = (Boolean) map.get("suc");
            if (suc) {
                // Here the entry is removed only from the displayed list; the cache row is left as
                // is.
                blackList.remove(selectedBlackUserInfo);
                blackListAdapter.setData(blackList);
                blackListAdapter.notifyDataSetChanged();
                CommonDialogUtils.showToast(this, "删除成功", 0);
            }
        } else if (REQUEST_UNBLOCK == type) {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
                loadingProgress = null;
            }
            Boolean suc = (Boolean) map.get("suc");
            if (suc) {
                blackList.remove(selectedBlackUserInfo);
                // Removing the user from the cache keeps them gone after the next onResume, which
                // rebuilds the list from the cache.
                userInfoCache.delete(selectedBlackUserInfo.getUserid());
                // With one entry left, unblocking it leaves size 0, so the empty view replaces the
                // list. When entries remain, the list stays and the empty view is hidden.
                if (blackList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    blackListAdapter.setData(blackList);
                    blackListAdapter.notifyDataSetChanged();
                } else {
                    blackListAdapter.setData(blackList);
                    blackListAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    blockListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTaskProgress(int i, Map<String, Object> map) {

    }

    @Override
    public void onTaskCancel(int i, Map<String, Object> map) {

    }

    @Override
    public void onClick(View view) {
        // Finishes only for the navbar left button id; clicks on any other view are ignored.
        if (view.getId() == com.obdario.R.id.navbar_leftButton) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate as well as on every return, rebuilding the list from the cache so it
        // reflects changes made elsewhere, such as on the profile screen. The adapter is set again
        // with the new list, and whether the cache returned any users decides between the empty
        // view and the list.
        blackList.clear();
        blackList = userInfoCache.queryAll();
        blackListAdapter.setData(blackList);
        blockListView.setAdapter(blackListAdapter);
        blackListAdapter.notifyDataSetChanged();
        if (blackList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            blockListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            blockListView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
}
