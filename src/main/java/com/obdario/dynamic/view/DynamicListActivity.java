/*
 * Shows a page of posts chosen by the launching intent and reacts to taps on them. onCreate
 * derives the filter and author from indexFrom and builds the adapter; onResume fetches the first
 * page each time the screen comes to the front, and doAfterAscTask puts the result into the
 * adapter. Row taps open the detail screen, the author's profile or the media viewer, or delete or
 * like the post. Likes and greetings update only the matching rows through adapter payloads. The
 * presenter arrives through setPresenter, serves greetings and is detached in onDestroy.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.blog.presenter.BlogContract;
import com.obdario.blog.presenter.BlogPresenterImpl;
import com.obdario.blog.task.BlogListTask;
import com.obdario.blog.task.DeleteBlogTask;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.control.util.ToastUtils;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogListBean;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import java.util.ArrayList;

/**
 * The post list screen: everyone's posts (the blog tab), the posts of the users one follows
 * (indexFrom 3) or one user's posts (indexFrom 1, or 2 for one's own, which offers delete), newest
 * first, through BlogListNewAdapter. The code asks whether it is running (isRunning: between
 * onCreate and onDestroy).
 */
public class DynamicListActivity extends BaseActivity implements AsyncTaskCallback, ActionCallback,
        BlogContract.BlogViewContract {

    /** Whether the screen exists (set in onCreate, cleared in onDestroy). */
    public static boolean isRunning;

    /**
     * The only page requested here starts at offset 0 with this many posts.
     */
    private static final int PAGE_SIZE = 20;

    private BlogListNewAdapter adapter;
    private BlogContract.BlogPresenterContract presenter;
    private String filterType;
    private String authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        setContentView(R.layout.activity_dynamic_list);
        Intent intent = getIntent();
        int indexFrom = intent.getIntExtra("indexFrom", 0);
        // Any indexFrom other than 3 lists all posts; 1 and 2 also narrow the list to the userid
        // extra, and other values leave authorId empty so the title shows the general heading.
        filterType = indexFrom == 3 ? "follow" : "all";
        authorId = indexFrom == 1 || indexFrom == 2 ? intent.getStringExtra("userid") : "";
        String name = intent.getStringExtra("userRemarkName");
        // A remark name the viewer gave the user is preferred over the user's own name in the
        // title.
        if (TextUtils.isEmpty(name)) {
            name = intent.getStringExtra("userName");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(authorId)
                ? getString(R.string.dynamic_list_title) : getString(R.string.dynamic_list_user_title, name));
        // Own posts are recognised by indexFrom 2 or by the author being the signed-in user; that
        // picks adapter mode 2, which offers delete.
        boolean own = indexFrom == 2 || UserManager.getInstance().getUserId().equals(authorId);
        adapter = new BlogListNewAdapter(new ArrayList<BlogEntity>(), this, own ? 2 : 1, "1");
        adapter.setFilterType(filterType);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                openDetail(adapter.getItem(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                BlogEntity blog = adapter.getItem(position);
                int id = view.getId();
                // Which child was tapped decides the action; the video frame opens the media
                // viewer at index 0 through onAction 109.
                if (id == R.id.iv_icon_image || id == R.id.user_name) {
                    Intent profile = new Intent(DynamicListActivity.this, UserInfoDetailActivity.class);
                    profile.putExtra("userid", blog.getUserid());
                    startActivity(profile);
                } else if (id == R.id.tv_delete) {
                    new DeleteBlogTask(DynamicListActivity.this).executeTask(blog.getId());
                } else if (id == R.id.layout_blog_comment) {
                    openDetail(blog);
                } else if (id == R.id.fl_video) {
                    onAction(109, blog, 0, null);
                } else if (id == R.id.layout_blog_send_gift && !"1".equals(blog.getIs_praise())) {
                    praise(blog.getId());
                }
            }
        });
        // onAction and onDestroy use the presenter field, which is filled only through
        // setPresenter.
        new BlogPresenterImpl(this);
        if (intent.getBooleanExtra("goNotice", false)) {
            startActivity(new Intent(this, DynamicNoticeListActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 on each resume, so the list also refreshes after returning from a
        // detail or profile screen; a missing userid is sent as "".
        new BlogListTask(this).executeTask(filterType, authorId == null ? "" : authorId, "0",
                String.valueOf(PAGE_SIZE));
    }

    /** Likes the post (blog_praises) and counts the like on its row. */
    private void praise(final String blogId) {
        // The request runs off the main thread; its result is applied on the UI thread, where
        // adapter data may be touched.
        new Thread(() -> {
            final org.json.JSONObject answer = com.obdario.common.util.CommonUtils.request("/blog_praises.php",
                    new com.obdario.network.api.ApiModels.ParamBuilder().add("blog_id", blogId));
            runOnUiThread(() -> {
                // Nothing changes unless the answer exists with errno 0; on success each row with
                // this id that is not yet liked is marked liked and its count raised, e.g. praises
                // "7" becomes "8".
                for (int i = 0; answer != null && answer.optInt("errno", -1) == 0 && i < adapter.getData().size(); i++) {
                    BlogEntity blog = adapter.getData().get(i);
                    if (blog.getId().equals(blogId) && !"1".equals(blog.getIs_praise())) {
                        blog.setIs_praise("1");
                        blog.setPraises(String.valueOf(com.obdario.common.util.StringUtils2.toInt(blog.getPraises()) + 1));
                        adapter.notifyItemChanged(i, BlogListNewAdapter.PAYLOAD_COMMENT_SHARE_LIKE_ACCOST);
                    }
                }
            });
        }).start();
    }

    private void openDetail(BlogEntity blog) {
        Intent intent = new Intent(this, Dynamic_Details_Activity.class);
        intent.putExtra("entity", blog);
        intent.putExtra("boolean", false);
        startActivity(intent);
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof BlogListBean) {
            if (bean.errno == 0) {
                // A successful list replaces the whole adapter content; a null data list becomes
                // an empty one so the adapter never gets null.
                adapter.setNewData(((BlogListBean) bean).data == null ? new ArrayList<BlogEntity>()
                        : ((BlogListBean) bean).data);
            } else {
                ToastUtils.show(bean.content);
            }
        } else if (bean instanceof DeleteBlogBean) {
            if (bean.errno == 0) {
                // After a successful delete the first page is fetched again rather than removing
                // the row locally.
                onResume();
            } else {
                ToastUtils.show(bean.content);
            }
        }
    }

    /** The adapter's taps: 108 a picture, 109 a video (the post's media, at that picture), 110 greet the author. */
    @Override
    public void onAction(int action, Object data, Object data2, Object data3) {
        BlogEntity blog = (BlogEntity) data;
        // data2 is the index within the post's media, cast to Integer; the video child-click path
        // passes 0.
        if (action == 108 || action == 109) {
            Intent intent = new Intent(this, DynamicScrollActivity.class);
            intent.putExtra("blogEntity", blog);
            intent.putExtra("curretPage", (Integer) data2);
            startActivity(intent);
        } else if (action == 110) {
            // data3 carries the greeting details handed to the presenter with the author and post
            // ids.
            presenter.sendAccost(this, (AccostInfo) data3, blog.getUserid(), blog.getId());
        }
    }

    @Override
    public void setPresenter(BlogContract.BlogPresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing on this screen depends on the loaded greeting info.
     */
    @Override
    public void onAccostInfoLoaded(AccostInfo info, String userId, String blogId) {
    }

    @Override
    public void onAccostResult(AccostInfo info, String userId, String blogId) {
        // Each row of the greeted post gets the current time as its callTimes and is redrawn with
        // the PAYLOAD_ACCOST payload.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(blogId)) {
                adapter.getData().get(i).setCallTimes(System.currentTimeMillis());
                adapter.notifyItemChanged(i, BlogListNewAdapter.PAYLOAD_ACCOST);
            }
        }
    }

    @Override
    public void onAccostError(ErrorItem error) {
        ToastUtils.show(error.getMessage());
    }

    @Override
    public void onShareCountChanged(String shares, BlogEntity blog, int position) {
    }

    @Override
    protected void onDestroy() {
        // isRunning is cleared and the presenter detached before the base class's onDestroy runs.
        isRunning = false;
        presenter.detach();
        super.onDestroy();
    }
}
