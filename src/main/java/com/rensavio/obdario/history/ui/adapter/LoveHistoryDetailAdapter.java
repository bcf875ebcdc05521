/*
 * Builds every row in code, one view tree per item type, and binds it from the row's entity.
 * onCreateDefViewHolder picks the tree by view type. convert finds the views again by the same
 * ids, fills them, and registers the child click and long-click ids on every bind. posterUserid is
 * shared state that marks the author's comments, and banner keeps the last bound history row's
 * banner for the hosting screen. Relative image paths go through ServerConfig before loading.
 */
package com.rensavio.obdario.history.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.obdario.network.api.ServerConfig;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The love-history detail list, by the entity's item type: the history itself (its pictures in
 * a banner, or its video cover with a play button; the text; the reward button), a comment
 * (avatar, name, text; the poster's comments are marked), or the slogan line. Clicks on the
 * video cover / play button, the comment avatar and the reward button, and long clicks on a
 * comment, go to the child click listeners.
 */
public class LoveHistoryDetailAdapter extends BaseQuickAdapter<LoveHistoryDetailEntity, BaseViewHolder> {

    /**
     * Ids generated once when the class loads, for the two views built without an R.id; every
     * instance shares them, so holders find the slogan and name views by them.
     */
    private static final int ID_SLOGAN = View.generateViewId();
    private static final int ID_COMMENT_NAME = View.generateViewId();

    private Banner banner;
    /**
     * Compared with each comment's userid; while null, no comment is marked as the author's.
     */
    private String posterUserid;

    public LoveHistoryDetailAdapter(List<LoveHistoryDetailEntity> data) {
        super(data);
    }

    /** The pictures banner of the history row (null until that row is shown). */
    public Banner getBanner() {
        return banner;
    }

    /** The poster's user id; their comments are marked as the author's. */
    public void setPosterUserid(String userid) {
        this.posterUserid = userid;
        // Rebinds all rows so comments already on screen gain or lose the author marker.
        notifyDataSetChanged();
    }

    @Override
    protected int getDefItemViewType(int position) {
        LoveHistoryDetailEntity item = getData().get(position);
        // A null entry maps to the slogan type.
        return item == null ? LoveHistoryDetailEntity.TYPE_SLOGAN : item.getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // The view type is the entity's item type, so TYPE_DETAIL and TYPE_COMMENT get their own
        // trees; any other value, unknown ones included, gets the slogan text view.
        if (viewType == LoveHistoryDetailEntity.TYPE_DETAIL) {
            view = createDetailView(context);
        } else if (viewType == LoveHistoryDetailEntity.TYPE_COMMENT) {
            view = createCommentView(context);
        } else {
            TextView slogan = text(context, 13, "#999999");
            slogan.setId(ID_SLOGAN);
            slogan.setGravity(Gravity.CENTER);
            int pad = dp(context, 12);
            slogan.setPadding(pad, pad, pad, pad);
            view = slogan;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveHistoryDetailEntity item) {
        int type = item.getItemType();
        if (type == LoveHistoryDetailEntity.TYPE_DETAIL) {
            bindDetail(helper, item.getEntity());
        } else if (type == LoveHistoryDetailEntity.TYPE_COMMENT) {
            bindComment(helper, item.getCommentEntity());
        } else {
            TextView slogan = helper.getView(ID_SLOGAN);
            if (slogan != null) {
                // The null check skips binding when this holder has no slogan view.
                slogan.setText(item.getSlogan() == null ? "" : item.getSlogan());
            }
        }
    }

    // ------------------------------------------------------------------ history row

    private View createDetailView(Context context) {
        // Vertical stack of banner, video frame, description and reward label; bindDetail hides
        // whichever of banner and video does not apply.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Banner pictures = new Banner(context);
        pictures.setId(R.id.banner);
        // The banner is 300dp tall; dp() rounds, e.g. density 2.625 gives 787.5 + 0.5, so 788 px.
        root.addView(pictures, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 300)));

        FrameLayout video = new FrameLayout(context);
        ImageView cover = new ImageView(context);
        cover.setId(R.id.imageViewVideoCover);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        video.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 300)));
        ImageView play = new ImageView(context);
        play.setId(R.id.imageViewVideoCoverPlay);
        play.setImageResource(android.R.drawable.ic_media_play);
        video.addView(play, new FrameLayout.LayoutParams(dp(context, 48), dp(context, 48), Gravity.CENTER));
        root.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView description = text(context, 15, "#333333");
        description.setId(R.id.tv_description);
        int pad = dp(context, 15);
        description.setPadding(pad, pad, pad, 0);
        root.addView(description);

        TextView reward = text(context, 14, "#FF5A7E");
        reward.setId(R.id.itemTvLoveStoryReward);
        // The label text is fixed; taps reach the child click listener through its id.
        reward.setText("打赏");
        reward.setPadding(pad, pad / 2, pad, pad);
        root.addView(reward);
        return root;
    }

    private void bindDetail(BaseViewHolder helper, LoveHistoryPosterEntity entity) {
        Banner pictures = helper.getView(R.id.banner);
        View cover = helper.getView(R.id.imageViewVideoCover);
        View play = helper.getView(R.id.imageViewVideoCoverPlay);
        TextView description = helper.getView(R.id.tv_description);
        // Assigned on every bind of a history row, so getBanner returns the banner of the last
        // history row bound.
        banner = pictures;
        // Video only when video_url is non-empty; in that case no pictures are collected for the
        // banner.
        boolean isVideo = entity != null && entity.video_url != null && !entity.video_url.isEmpty();
        if (pictures != null) {
            List<String> urls = new ArrayList<>();
            if (!isVideo && entity != null && entity.pictures != null) {
                for (PhotoBean photo : entity.pictures) {
                    String url = photoUrl(photo);
                    if (url != null) {
                        urls.add(url);
                    }
                }
            }
            // With no usable URL the banner is hidden and not started, e.g. for a video story, or
            // for pictures whose large, url and thumb are all empty.
            pictures.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
            if (!urls.isEmpty()) {
                // The loader is set before the images and start(), so the banner has PictureLoader
                // when it builds its pages.
                pictures.setImageLoader(new PictureLoader()).setImages(urls).start();
            }
        }
        // Toggles the cover's parent frame, so cover and play button hide together for picture
        // stories.
        if (cover != null) {
            ((View) cover.getParent()).setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (isVideo) {
                String coverUrl = entity.cover;
                // When cover is missing, the first picture's resolved URL is used instead.
                if ((coverUrl == null || coverUrl.isEmpty()) && entity.pictures != null && !entity.pictures.isEmpty()) {
                    coverUrl = photoUrl(entity.pictures.get(0));
                }
                ImageLoader.getInstance().displayImage(resolve(coverUrl), (ImageView) cover);
            }
        }
        if (play != null) {
            play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
        if (description != null) {
            description.setText(entity == null || entity.description == null ? "" : entity.description);
        }
        // Registered on each bind; taps on the cover, the play button or the reward label reach
        // the adapter's child click listener with this row's position.
        helper.addOnClickListener(R.id.imageViewVideoCover, R.id.imageViewVideoCoverPlay, R.id.itemTvLoveStoryReward);
    }

    // ------------------------------------------------------------------ comment row

    private View createCommentView(Context context) {
        // A 36dp avatar on the left, with a column of name above content taking the rest of the
        // width.
        LinearLayout root = new LinearLayout(context);
        root.setId(R.id.comments_ll);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(context, 15);
        root.setPadding(pad, pad / 2, pad, pad / 2);

        ImageView head = new ImageView(context);
        head.setId(R.id.comments_head);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(head, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad / 2, 0, 0, 0);
        TextView name = text(context, 13, "#999999");
        name.setId(ID_COMMENT_NAME);
        texts.addView(name);
        TextView content = text(context, 14, "#333333");
        content.setId(R.id.comments_content);
        texts.addView(content);
        // Width 0 with weight 1 makes the text column fill what the avatar leaves, so long text
        // wraps inside the row.
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return root;
    }

    private void bindComment(BaseViewHolder helper, LoveHistoryCommentEntity comment) {
        ImageView head = helper.getView(R.id.comments_head);
        TextView name = helper.getView(ID_COMMENT_NAME);
        TextView content = helper.getView(R.id.comments_content);
        if (head != null) {
            // The avatar goes through resolve, so a relative path gets the server image prefix and
            // a full URL is used as it is.
            ImageLoader.getInstance().displayImage(resolve(comment == null ? null : comment.avatar), head);
        }
        if (name != null) {
            String nick = comment == null || comment.nickname == null ? "" : comment.nickname;
            // Marked only when both ids are non-null and equal as strings, e.g. poster "42" and
            // comment userid "42"; the name then gets a full-width-bracket suffix.
            boolean byPoster = comment != null && posterUserid != null && posterUserid.equals(comment.userid);
            name.setText(byPoster ? nick + "（作者）" : nick);
        }
        if (content != null) {
            content.setText(comment == null || comment.content == null ? "" : comment.content);
        }
        helper.addOnClickListener(R.id.comments_head);
        // A long press on either the content text or the whole row reaches the child long-click
        // listener.
        helper.addOnLongClickListener(R.id.comments_content, R.id.comments_ll);
    }

    // ------------------------------------------------------------------ helpers

    private static String photoUrl(PhotoBean photo) {
        if (photo == null) {
            return null;
        }
        // Tries large, then url, then thumb, keeping the first non-empty one; e.g. an empty large
        // and a url of "p/1.jpg" give resolve("p/1.jpg").
        String url = photo.getLarge();
        if (url == null || url.isEmpty()) {
            url = photo.getUrl();
        }
        if (url == null || url.isEmpty()) {
            url = photo.getThumb();
        }
        return url == null || url.isEmpty() ? null : resolve(url);
    }

    private static String resolve(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // A value containing "://" is kept as a full URL; any other value is treated as a server
        // path and passed to ServerConfig.getImageUrl. Null or empty gives null.
        return url.contains("://") ? url : ServerConfig.getImageUrl(url);
    }

    private static TextView text(Context context, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 15dp at density 2.75 is
        // 41.25 + 0.5, so 41.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Makes the banner's pages: an image view showing the picture's URL. */
    private static class PictureLoader implements ImageLoaderInterface<ImageView> {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is an element of the list given to setImages, here a URL string, so
            // String.valueOf passes it on unchanged.
            ImageLoader.getInstance().displayImage(String.valueOf(path), imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView view = new ImageView(context);
            // Center-crop fills the whole page and trims the overflow, so pictures of any aspect
            // ratio cover the 300dp banner.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }
    }
}
