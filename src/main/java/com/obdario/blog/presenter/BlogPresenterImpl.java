/*
 * Serves four screens (publish, post detail, notice list and full-screen gallery), but each
 * constructor fills only one of the three view fields, so answers meant for another kind of view
 * meet a null field and are dropped. Server calls go through request(): it runs them on a shared
 * thread pool and posts each result to the main thread. A failed call or a RuntimeException
 * becomes a null answer, which errorOf turns into a network error. The greeting is loaded with
 * UserAccostTask, which reports back through onTaskResult, and sent with AccostRecordTask, which
 * stores it through AccostDao for queryAccostRecord to find.
 */
package com.obdario.blog.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.blog.gallery.contract.BlogView;
import com.obdario.common.asynctask.AccostRecordTask;
import com.obdario.common.asynctask.UserAccostTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.interfaces.TaskCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.dynamic.entity.GalleryBlogBean;
import com.obdario.live.entity.AccostInfo;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.data.db.cache.AccostDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.constants.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The presenter of the post screens: the publish screen (topic limits), the post detail (share,
 * greeting the author), the notice list (notices, opening a post) and the full-screen gallery
 * (pages of posts, share). It binds itself to its view in the constructor (setPresenter). Requests
 * run off the main thread; their answers reach the view on it, and not at all once detached.
 */
public class BlogPresenterImpl implements BlogContract.BlogPresenter, BlogContract.BlogPresenterContract,
        com.obdario.blog.gallery.contract.BlogPresenterContract, ChatEventCallback {

    /**
     * Server paths, each passed to CommonUtils.request with its parameters by post().
     */
    static final String PATH_TOPIC_INIT = "/blog_topic_init.php";
    static final String PATH_SHARE = "/blog_share.php";
    static final String PATH_DETAIL = "/blog_detail.php";
    static final String PATH_NOTICES = "/blog_notice_list.php";
    static final String PATH_GALLERY = "/blog_gallery.php";
    /**
     * Scene name sent with both the greeting load and the greeting send.
     */
    static final String ACCOST_SCENE = "blog";

    /**
     * Shared by every presenter. A cached pool starts threads as needed, so requests run at the
     * same time and their answers arrive in no fixed order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Answers are posted here, so every view callback reached through request() runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * Exactly one of these three view fields is set, by the constructor that built the presenter;
     * detach clears all three.
     */
    private BlogContract.BlogView blogView;
    private BlogContract.BlogViewContract detailView;
    private BlogView galleryView;
    /**
     * Read on the main thread before each answer is handed over; detach clears it and start sets
     * it again.
     */
    private boolean attached = true;

    /**
     * The first notice of the latest first page or refresh, set by loadNotices and returned by
     * getBlogNotice.
     */
    private BlogNoticeEntity blogNotice;
    /** The post of the greeting being loaded (accostFromBlog until the greeting comes). */
    private String pendingAccostBlogId;

    public BlogPresenterImpl(BlogContract.BlogView view) {
        this.blogView = view;
        // The casts pick between the two default setPresenter overloads; the view overrides
        // whichever one it uses, and the other does nothing.
        view.setPresenter((BlogContract.BlogPresenter) this);
        view.setPresenter((BlogContract.BlogPresenterContract) this);
    }

    public BlogPresenterImpl(BlogContract.BlogViewContract view) {
        this.detailView = view;
        view.setPresenter(this);
    }

    public BlogPresenterImpl(BlogView view) {
        this.galleryView = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Only the flag is restored; views cleared by detach stay null, so answers after a detach
        // and start are still dropped.
        attached = true;
    }

    @Override
    public void detach() {
        attached = false;
        blogView = null;
        detailView = null;
        galleryView = null;
        // Drops answers already posted but not yet run; answers posted later are stopped by the
        // attached check.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        detach();
    }

    // ---- running requests

    private interface Request<T> {
        T run();
    }

    private interface Answer<T> {
        void take(T result);
    }

    /**
     * Every request ends in exactly one call of answer.take, unless the presenter is detached, and
     * the value it gets may be null. Each Answer must therefore handle null, which ok() and
     * errorOf() do.
     */
    private <T> void request(final Request<T> request, final Answer<T> answer) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = request.run();
                } catch (RuntimeException e) {
                    result = null;
                }
                final T value = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, at the moment the answer runs, so an answer
                        // that finishes after detach is skipped.
                        if (attached) {
                            answer.take(value);
                        }
                    }
                });
            }
        });
    }

    /** The answer's JSON, or null when the request failed. */
    private static JSONObject post(String path, ApiModels.ParamBuilder params) {
        return CommonUtils.request(path, params);
    }

    private static ErrorItem errorOf(JSONObject json) {
        // A null answer means the call failed, so it gets code -1 and a fixed network message.
        if (json == null) {
            return new ErrorItem(-1, "网络不给力，请稍后再试");
        }
        // Takes the message from "content", else from "msg", else empty; a missing errno becomes
        // -1.
        return new ErrorItem(json.optInt("errno", -1), json.optString("content", json.optString("msg", "")));
    }

    private static boolean ok(JSONObject json) {
        // A missing errno counts as success: {"data":{}} passes, {"errno":3} fails.
        return json != null && json.optInt("errno", 0) == 0;
    }

    /** The answer's "data" object, or the answer itself when it has none. */
    private static JSONObject dataOf(JSONObject json) {
        // For example, {"errno":0,"data":{"a":1}} gives {"a":1}, and {"errno":0,"a":1} gives the
        // whole object.
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : json;
    }

    // ---- publish screen

    @Override
    public void requestTopicInit(final String topicType) {
        request(new Request<JSONObject>() {
            @Override
            public JSONObject run() {
                return post(PATH_TOPIC_INIT, new ApiModels.ParamBuilder().add("topic_type", topicType == null ? "" : topicType));
            }
        }, new Answer<JSONObject>() {
            @Override
            public void take(JSONObject json) {
                // Null when this presenter serves the detail or gallery view, or after detach.
                BlogContract.BlogView view = blogView;
                if (view == null) {
                    return;
                }
                if (ok(json)) {
                    view.onTopicInitLoaded(gson.fromJson(dataOf(json).toString(), BlogPosterInitEntity.class));
                } else {
                    view.onRequestError(errorOf(json));
                }
            }
        });
    }

    // ---- sharing

    @Override
    public void recordShare(final BlogEntity blog, final int position) {
        // Without a post id nothing is sent and the view hears nothing.
        if (blog == null || blog.getId() == null) {
            return;
        }
        request(new Request<JSONObject>() {
            @Override
            public JSONObject run() {
                return post(PATH_SHARE, new ApiModels.ParamBuilder().add("blog_id", blog.getId()));
            }
        }, new Answer<JSONObject>() {
            @Override
            public void take(JSONObject json) {
                // A failed share leaves the count unchanged and tells the view nothing.
                if (!ok(json)) {
                    return;
                }
                // The server's count wins. Without it, the post's own count plus one is used:
                // shares "7" gives "8", and null or a non-number gives "1".
                String shares = dataOf(json).optString("shares", "");
                if (shares.length() == 0) {
                    shares = String.valueOf(toInt(blog.getShares()) + 1);
                }
                // Both views are checked because the same call serves the detail screen and the
                // gallery, and only one of them is set.
                if (detailView != null) {
                    detailView.onShareCountChanged(shares, blog, position);
                }
                if (galleryView != null) {
                    galleryView.onShareCountChanged(shares, blog, position);
                }
            }
        });
    }

    @Override
    public void shareBlog(BlogEntity blog, int position) {
        recordShare(blog, position);
    }

    /**
     * Trims whitespace first; null or a non-number gives 0.
     */
    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- greeting the author

    @Override
    public AccostEntity queryAccostRecord(String blogId) {
        String me = UserManager.getInstance().getUserId();
        // With no signed-in user (an empty id) or no post id, the store is not read at all.
        if (me.length() == 0 || blogId == null || blogId.length() == 0) {
            return null;
        }
        return new AccostDao(me).findByBlogId(blogId);
    }

    @Override
    public void accostFromBlog(String authorId, String blogId) {
        if (authorId == null || authorId.length() == 0) {
            return;
        }
        // Kept so that onTaskResult can pair the loaded greeting with its post. A second call
        // before the first answer replaces it, so both answers then carry the later id.
        pendingAccostBlogId = blogId;
        new UserAccostTask(this, null).execute(authorId, "", "", ACCOST_SCENE);
    }

    /** The greeting loaded by accostFromBlog (UserAccostTask's answer). */
    @Override
    public void onTaskResult(int event, Map<String, Object> data) {
        // Other events are ignored, as are answers after detach or on a presenter without a detail
        // view.
        if (event != UserAccostTask.EVENT_USER_ACCOST || !attached || detailView == null || data == null) {
            return;
        }
        AccostInfo info = (AccostInfo) data.get("accostInfo");
        if (info != null) {
            // The recipient comes from the loaded info, not from the authorId passed to
            // accostFromBlog.
            detailView.onAccostInfoLoaded(info, info.getUserid(), pendingAccostBlogId);
        }
    }

    @Override
    public void sendAccost(Context context, final AccostInfo info, final String userId, final String blogId) {
        if (info == null || userId == null || userId.length() == 0) {
            return;
        }
        // A missing gift or message part is sent as an empty id.
        String giftId = info.getGift_info() != null ? info.getGift_info().getId() : "";
        String msgId = info.getMsg_info() != null ? info.getMsg_info().getId() : "";
        new AccostRecordTask(userId, giftId, msgId, ACCOST_SCENE, new TaskCallback<AccostResult>() {
            @Override
            public void onSuccess(AccostResult result) {
                String me = UserManager.getInstance().getUserId();
                // Records the send time, post and recipient, which is what queryAccostRecord later
                // finds by post id; nothing is stored without a signed-in user or a post id.
                if (me.length() > 0 && blogId != null && blogId.length() > 0) {
                    new AccostDao(me).saveCall(System.currentTimeMillis(), blogId, userId);
                }
                // These callbacks do not pass through mainHandler; only the attached flag and the
                // view field guard them.
                if (attached && detailView != null) {
                    detailView.onAccostResult(info, userId, blogId);
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if (attached && detailView != null) {
                    detailView.onAccostError(error);
                }
            }
        }).execute();
    }

    // ---- notices

    @Override
    public void loadBlogDetail(final String blogId) {
        if (blogId == null || blogId.length() == 0) {
            return;
        }
        request(new Request<JSONObject>() {
            @Override
            public JSONObject run() {
                return post(PATH_DETAIL, new ApiModels.ParamBuilder().add("blog_id", blogId));
            }
        }, new Answer<JSONObject>() {
            @Override
            public void take(JSONObject json) {
                BlogContract.BlogView view = blogView;
                if (view == null) {
                    return;
                }
                if (ok(json)) {
                    view.openBlogDetail(gson.fromJson(dataOf(json).toString(), BlogEntity.class));
                } else {
                    view.onLoadError(errorOf(json));
                }
            }
        });
    }

    @Override
    public void loadNotices(final boolean refresh, final int pageOffset, final int pageSize, final boolean isLoadMore,
                            final long lastTime, final List<BlogNoticeEntity> shown) {
        // A refresh always starts from the newest notices: lasttime 0 and offset 0, whatever was
        // passed.
        final long from = refresh ? 0 : lastTime;
        request(new Request<JSONObject>() {
            @Override
            public JSONObject run() {
                return post(PATH_NOTICES, new ApiModels.ParamBuilder()
                        .add("offset", String.valueOf(refresh ? 0 : pageOffset))
                        .add("limit", String.valueOf(pageSize))
                        .add("lasttime", String.valueOf(from)));
            }
        }, new Answer<JSONObject>() {
            @Override
            public void take(JSONObject json) {
                BlogContract.BlogView view = blogView;
                if (view == null) {
                    return;
                }
                if (!ok(json)) {
                    view.onLoadError(errorOf(json));
                    return;
                }
                // The page may be "data" itself as an array, or a "list" array inside the data
                // object.
                JSONArray array = json.optJSONArray("data");
                if (array == null) {
                    array = dataOf(json).optJSONArray("list");
                }
                List<BlogNoticeEntity> notices = new ArrayList<>();
                if (array != null) {
                    List<BlogNoticeEntity> parsed = gson.fromJson(array.toString(),
                            new TypeToken<List<BlogNoticeEntity>>() {
                            }.getType());
                    if (parsed != null) {
                        notices.addAll(parsed);
                    }
                }
                // An empty page reports showContentView and leaves blogNotice as it was.
                if (notices.isEmpty()) {
                    view.showContentView();
                    return;
                }
                // Only a refresh, or a first page with nothing shown, replaces the remembered
                // newest notice.
                if (refresh || shown == null || shown.isEmpty()) {
                    blogNotice = notices.get(0);
                }
                // The next page goes on from the last notice's time. If that time is "5000",
                // lastTime becomes 5000; if it is empty or not a number, it stays at from.
                long newLastTime = from;
                String oldest = notices.get(notices.size() - 1).getTime();
                if (oldest != null && oldest.length() > 0) {
                    try {
                        newLastTime = Long.parseLong(oldest.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                // On a refresh, isLoadMore is passed as false, the offset as 0 and shouldClear as
                // true.
                view.showNotices(notices, !refresh && isLoadMore, refresh ? 0 : pageOffset, newLastTime, refresh);
            }
        });
    }

    @Override
    public BlogNoticeEntity getBlogNotice() {
        return blogNotice;
    }

    // ---- gallery

    @Override
    public void loadBlogs(final String blogId, final String userId, final String direction) {
        request(new Request<JSONObject>() {
            @Override
            public JSONObject run() {
                // A null post id or user id is sent as empty, and a null direction as "init". The
                // view still gets the direction as it was passed.
                return post(PATH_GALLERY, new ApiModels.ParamBuilder()
                        .add("blog_id", blogId == null ? "" : blogId)
                        .add("userid", userId == null ? "" : userId)
                        .add("direction", direction == null ? "init" : direction));
            }
        }, new Answer<JSONObject>() {
            @Override
            public void take(JSONObject json) {
                BlogView view = galleryView;
                if (view == null) {
                    return;
                }
                if (ok(json)) {
                    // Unlike the other answers, the whole response is parsed, not its data object.
                    view.onBlogsLoaded(gson.fromJson(json.toString(), GalleryBlogBean.class), direction);
                } else {
                    view.onError(errorOf(json));
                }
                // Called after both success and failure, so the view can always end its loading
                // state.
                view.onLoadingFinished();
            }
        });
    }
}
