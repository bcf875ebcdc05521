package com.obdario.blog.presenter;

import android.content.Context;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.live.entity.AccostInfo;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.List;

/** The post screens and their presenter ({@link BlogPresenterImpl}). */
public class BlogContract {

    /** What the publish screen asks. */
    public interface BlogPresenter {
        /** Loads the limits of a topic post (text and video length) for the topic type. */
        void requestTopicInit(String topicType);

        void destroy();
    }

    /** What the post detail and the notice list ask. */
    public interface BlogPresenterContract {
        void start();

        void detach();

        /** Records that the user shared the post (position: where it stands in the screen's list). */
        void recordShare(BlogEntity blog, int position);

        /** The greeting the user sent the author of the post, as kept on the device; null if none. */
        AccostEntity queryAccostRecord(String blogId);

        /** Loads the greeting to send the post's author; the view gets onAccostInfoLoaded. */
        void accostFromBlog(String authorId, String blogId);

        /** Sends the greeting to userId for the post; the view gets onAccostResult or onAccostError. */
        void sendAccost(Context context, AccostInfo info, String userId, String blogId);

        /** Loads a post; the view gets openBlogDetail. */
        void loadBlogDetail(String blogId);

        /**
         * Loads a page of the user's post notices (comments, likes, gifts on the user's posts).
         *
         * @param refresh    the list starts over
         * @param lastTime   time of the oldest notice shown (a page goes on from there), 0 from the newest
         * @param shown      the notices shown now, or null
         */
        void loadNotices(boolean refresh, int pageOffset, int pageSize, boolean isLoadMore, long lastTime,
                         List<BlogNoticeEntity> shown);

        /** The newest notice loaded, null before any. */
        BlogNoticeEntity getBlogNotice();
    }

    /**
     * The publish screen and the notice list. Each overrides the callbacks its own requests
     * answer; the others are ignored.
     */
    public interface BlogView {
        default void setPresenter(BlogPresenter presenter) {
        }

        default void setPresenter(BlogPresenterContract presenter) {
        }

        default void onTopicInitLoaded(BlogPosterInitEntity response) {
        }

        default void onRequestError(ErrorItem errorItem) {
        }

        default void showNotices(List<BlogNoticeEntity> notices, boolean isLoadMore, int pageOffset, long lastTime,
                                 boolean shouldClear) {
        }

        /** Nothing new came: show the list as it is (or its empty state). */
        default void showContentView() {
        }

        /** Load the page after the notices shown. */
        default void loadMoreNotices() {
        }

        default void onLoadError(ErrorItem errorItem) {
        }

        default void openBlogDetail(BlogEntity blogEntity) {
        }
    }

    /** The post detail screen. */
    public interface BlogViewContract {
        void setPresenter(BlogPresenterContract presenter);

        /** The greeting to send userId for the post blogId. */
        void onAccostInfoLoaded(AccostInfo info, String userId, String blogId);

        void onAccostResult(AccostInfo info, String userId, String blogId);

        void onAccostError(ErrorItem error);

        void onShareCountChanged(String shares, BlogEntity blog, int position);
    }
}
