/*
 * Binds a list of blog posts to a RecyclerView through a multi-type quick adapter, with one layout
 * per item type: ordinary posts, a mini-program type whose binder sets nothing, and an invite
 * placeholder. A full bind goes through convert and its per-type binders. convertPayloads handles
 * partial refreshes keyed by the PAYLOAD_ string constants, so only the audio icon, counters,
 * accost state or description folding are redrawn. Child clicks are registered with the base
 * adapter. Image and accost taps reach the ActionCallback given to the constructor as numbered
 * actions, and tapping an already-accosted marker opens a chat screen directly. Each holder keeps
 * its bound entity and position so these callbacks can find the post later.
 */
package com.obdario.dynamic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.GenderUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.ToastUtils;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.picture.util.PicSizeUtil;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * One adapter instance is registered as the accost click listener on every bound post row, so
 * onAccostClick must recover the row from the view's tag rather than from a captured variable.
 */
public class BlogListNewAdapter extends BaseMultiItemQuickAdapter<BlogEntity, BlogListNewAdapter.BlogViewHolder> implements View.OnClickListener, AccostAnimViewNew.OnAccostClickListener {
    private static final String TAG = "BlogListNewAdapter";
    /**
     * Keys sent as the payload object with a RecyclerView item-change notification;
     * convertPayloads matches them with a string switch, so each value must stay distinct and
     * match exactly what callers send.
     */
    public static final String  PAYLOAD_GUIDE_ANIM                   = "GUIDE_ANIM";
    public static final String  PAYLOAD_AUDIO_PLAY                   = "REFRESH_AUDIO_PLAY";
    public static final String  PAYLOAD_COMMENT_SHARE_LIKE_ACCOST    = "REFRESH_COMMENT_SHARE_LIKE_ACCOST";
    public static final String  PAYLOAD_ACCOST                       = "REFRESH_ACCOST";
    public static final String  PAYLOAD_DESC_EXPAND                  = "REFRESH_DESC_EXPAND";
    public              int     maxImageWidth                        = 1280;
    public              int     currentPosition;
    public              boolean isPaused                             = false;
    /**
     * Item type 2. Types 1 and 3 are written as bare literals in the constructor and in convert,
     * so the three values must agree between addItemType and the switch.
     */
    private static final int ITEM_TYPE_MINI_PROGRAM = 2;
    private             int     contentWidth                         = 150;
    private             int     scrollOffset                         = 0;
    private int listMode;
    private DisplayImageOptions imageOptions;
    private int cornerRadius;
    /**
     * Refreshed from AppConfig, defaulting to "1", each time a post row binds in any list mode
     * other than 2.
     */
    private String     accostShowType;
    /**
     * Loaded once in the constructor and may be null; bindBlogItem checks for null before reading
     * it, and a null config simply never shows the new-user badge.
     */
    private NewPeopleConfBean peopleConfig;

    /**
     * Cleared by stopPlayback2; no other shown code assigns it.
     */
    private BlogViewHolder playingHolder                   = null;
    private String         filterType;
    /**
     * Set from the constructor's loaderType: "1" keeps Universal Image Loader for video covers,
     * and any other value, null included, switches to ImageLoader2 and shows the in-row video play
     * icon instead.
     */
    private boolean        useUniversalLoader              = true;
    /**
     * Created empty in the constructor and set to null by clearViewHolders. stopPlayback2 and
     * releaseHolders check for null or empty first, but showVideoCovers iterates it directly, so
     * that method needs a non-null list.
     */
    private List<BlogViewHolder> viewHolders;
    /**
     * Holds thumbnail URLs already produced by resolveImageUrl. After the first bind, the entity's
     * first picture carries the resolved URL, which is in this set, so a rebind of the same post
     * skips resolving it a second time.
     */
    private final Set<String> resolvedThumbs = new HashSet<>();

    /**
     * Sends one analytics event chosen by the current filter type. Comparing from the literal side
     * makes a null filterType fall through, and any unknown value sends nothing.
     */
    private void reportFilterEvent() {
        if ("tongcheng".equals(filterType)) {
            UmengTracker.onEvent(UmengTracker.dttcSx);
        } else if ("all".equals(filterType)) {
            UmengTracker.onEvent(UmengTracker.dtqbSx);
        } else if ("follow".equals(filterType)) {
            UmengTracker.onEvent(UmengTracker.dtgzSx);
        }
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * Runs for partial updates instead of convert. Each payload is read as a String key, and when
     * several keys arrive together they are applied in list order. PAYLOAD_GUIDE_ANIM and unknown
     * keys change nothing.
     */
    @Override
    protected void convertPayloads(@NonNull BlogViewHolder holder, BlogEntity entity, @NonNull List<Object> payloads) {
        super.convertPayloads(holder, entity, payloads);
        Logger.debugWithTag(TAG, "列表刷新调试", "局部更新 convertPayloads");
        Logger.debugWithTag(TAG, "阿里播放器", "局部更新 convertPayloads");
        // Every payload must be a String: the unchecked double cast only fails when the loop
        // assigns an element to key, and then throws ClassCastException.
        for (String key : (List<String>) (List) payloads) {
            Logger.debugWithTag(TAG, "列表刷新调试", "局部更新 key:" + key);
            switch (key) {
                case PAYLOAD_GUIDE_ANIM:
                    break;
                case PAYLOAD_AUDIO_PLAY:
                    ImageView iv_signsound      = holder.getView(R.id.iv_user_signsound);
                    ImageView iv_signsound_anim = holder.getView(R.id.iv_user_signsound_anim);
                    Logger.debugWithTag(TAG, "列表刷新调试", "是否播放:" + entity.isAudioPlay() + "，position:");
                    // Swaps the static sound icon for a frame animation. setOneShot(false) keeps
                    // it looping until a later refresh takes the else branch and clears the
                    // background.
                    if (entity.isAudioPlay()) {
                        iv_signsound.setVisibility(View.GONE);
                        iv_signsound_anim.setVisibility(View.VISIBLE);
                        AnimationDrawable aniamtion_playsound = (AnimationDrawable) ApplicationBase.instance.
                                getResources().getDrawable(R.drawable.
                                list_dynamic_sound_play2);
                        aniamtion_playsound.setOneShot(false);
                        iv_signsound_anim.setBackgroundDrawable(aniamtion_playsound);
                        aniamtion_playsound.start();
                    } else {
                        iv_signsound.setVisibility(View.VISIBLE);
                        iv_signsound_anim.setBackgroundDrawable(null);
                        iv_signsound_anim.setVisibility(View.GONE);
                    }
                    break;
                case PAYLOAD_COMMENT_SHARE_LIKE_ACCOST:
                    TextView  mTv_comments = holder.getView(R.id.tv_comments);
                    TextView  mTv_gift     = holder.getView(R.id.tv_blog_gift);
                    TextView  tv_share     = holder.getView(R.id.tv_shares);
                    ImageView mIv_love     = holder.getView(R.id.tv_blog_love);
                    // A null, empty or "0" count shows a fixed word instead of a number; any other
                    // string is shown as given, without parsing.
                    if (StringUtil.isEmpty(entity.getComments()) || "0".equals(entity.getComments())) {
                        mTv_comments.setText("评论");
                    } else {
                        mTv_comments.setText(entity.getComments());
                    }

                    Logger.debug(TAG, "点赞数:" + entity.getPraises());
                    if (StringUtil.isEmpty(entity.getPraises()) || "0".equals(entity.getPraises())) {
                        mTv_gift.setText("赞");
                    } else {
                        mTv_gift.setText(entity.getPraises());
                    }


                    if (StringUtil.isEmpty(entity.getShares()) || "0".equals(entity.getShares())) {
                        tv_share.setText("转发");
                    } else {
                        tv_share.setText(entity.getShares());
                    }

                    // Is_praise of "1" selects the highlighted heart and the app colour for the
                    // count. Any other value, null included, selects the grey state, so recycled
                    // rows never keep the previous post's colour.
                    if ("1".equals(entity.getIs_praise())) {
                        mIv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
                        mTv_gift.setTextColor(mTv_gift.getContext().getResources().getColor(R.color.app_normal_color));
                    } else {
                        mIv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
                        mTv_gift.setTextColor(Color.parseColor("#838383"));
                    }
                    break;
                case PAYLOAD_ACCOST:
                    ImageView mIv_ms_accosted = holder.getView(R.id.iv_message);
                    AccostAnimViewNew mAccostAnimView = holder.getView(R.id.accostAnimView);
                    // Accost state is redrawn only when the entity reports no running animation,
                    // so this refresh does not replace the icon in the middle of an animation.
                    if (!entity.isAnimationRunning()) {
                        entity.setAnimationRunning(false);

                        // CallTimes is compared against System.currentTimeMillis, so it is a
                        // millisecond timestamp. Zero is treated as never accosted, and any other
                        // value counts as accosted only while isWithinAccostWindow holds.
                        if (entity.getCallTimes() != 0 && isWithinAccostWindow(entity.getCallTimes())) {
                            mIv_ms_accosted.setImageResource(R.drawable.accosted_icon_00086);
                            mAccostAnimView.setAccosted(true);
                        } else {
                            mIv_ms_accosted.setImageResource(R.drawable.accosted_icon_00039);
                            mAccostAnimView.setAccosted(false);
                        }

                    }
                    break;
                // Sets the text first and measures it later through post, because getLineCount
                // depends on the TextView having been laid out with the new text.
                case PAYLOAD_DESC_EXPAND:
                    final ImageView imageDown     = holder.getView(R.id.imageDown);
                    final ImageView imageDescMore = holder.getView(R.id.imageDescMore);
                    final TextView  descText      = holder.getView(R.id.tv_dynamic_des);
                    if (!StringUtil.isEmpty(entity.getDescription())) {
                        descText.setText(entity.getDescription());
                        descText.setVisibility(View.VISIBLE);
                        final String  desc = entity.getDescription();
                        final boolean expand   = entity.isDescTextExpand();
                        descText.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been rebound to another post before the
                                // runnable runs; comparing against the captured text makes a stale
                                // runnable do nothing.
                                if (descText.getText().toString().equals(desc)) {
                                    int lineCount = descText.getLineCount();
                                    Logger.debug(TAG, "LINElineCount :" + lineCount);
                                    // Example: a 7-line description that is not expanded shows
                                    // both arrows and is clamped to 5 lines. An expanded
                                    // description, or one of 5 lines or fewer, hides the arrows
                                    // and gets a 1000-line limit, which in practice does not cut
                                    // anything.
                                    if (lineCount > 5 && !expand) {
                                        imageDown.setVisibility(View.VISIBLE);
                                        imageDescMore.setVisibility(View.VISIBLE);
                                        descText.setMaxLines(5);
                                    } else {
                                        imageDown.setVisibility(View.GONE);
                                        imageDescMore.setVisibility(View.GONE);
                                        descText.setMaxLines(1000);
                                    }
                                }
                            }
                        });

                    } else {
                        descText.setVisibility(View.GONE);
                        imageDown.setVisibility(View.GONE);
                        imageDescMore.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Full bind for one row. It dispatches on item type 1, ITEM_TYPE_MINI_PROGRAM or 3; any other
     * type binds nothing and leaves the recycled views as they were.
     */
    @Override
    protected void convert(@NotNull final BlogViewHolder holder, final BlogEntity entity) {
        int type = entity.getItemType();
        switch (type) {
            case 1:
                bindBlogItem(holder, entity);
                break;
            case ITEM_TYPE_MINI_PROGRAM:
                bindMiniProgramItem(holder, entity);
                break;
            case 3:
                bindInviteItem(holder, entity);
                break;
        }
    }

    /**
     * Fills the invite placeholder row. Each of the two texts shows only when its own flag is "1",
     * and null texts are turned into empty strings before display.
     */
    private void bindInviteItem(BlogViewHolder holder, BlogEntity entity) {
        holder.entity = entity;
        // The position is stored at bind time. onAccostClick later reads it, so it reflects where
        // the row was when last bound, not any move since then.
        holder.layoutPosition = holder.getLayoutPosition();

        ImageView iv_icon = holder.getView(com.rensavio.im.R.id.iv_icon);
        TextView  tv_no_blog = holder.getView(R.id.tv_no_blog);
        TextView  tv_blog_invite = holder.getView(R.id.tv_blog_invite);

        // A resId of 0 means none was supplied, and the row falls back to the default personal
        // image.
        if (entity.getResId() != 0) {
            iv_icon.setImageResource(entity.getResId());
        } else {
            iv_icon.setImageResource(R.drawable.personal_img);
        }

        tv_no_blog.setText(StringUtils2.nullToEmpty(entity.getNoBlogDesc()));
        tv_blog_invite.setText(StringUtils2.nullToEmpty(entity.getNoBlogDesc2()));

        if ("1".equals(entity.getIs_show_invite_after())){
            tv_blog_invite.setVisibility(View.VISIBLE);
        } else {
            tv_blog_invite.setVisibility(View.GONE);
        }

        if ("1".equals(entity.getIs_show_invite_before())){
            tv_no_blog.setVisibility(View.VISIBLE);
        } else {
            tv_no_blog.setVisibility(View.GONE);
        }

        // Registers the two views for the base adapter's child click callback; what a tap does is
        // decided by whichever child click listener the owner sets.
        holder.addOnClickListener(R.id.tv_blog_invite);
        holder.addOnClickListener(com.rensavio.im.R.id.iv_icon);
    }

    private void bindMiniProgramItem(BlogViewHolder holder, BlogEntity entity){

    }

    /**
     * Rebinds every part of a post row. Because rows are recycled, most branches set both the
     * shown and the hidden state rather than relying on layout defaults.
     */
    private void bindBlogItem(@NonNull BlogViewHolder holder, final BlogEntity entity){
        holder.entity = entity;
        holder.layoutPosition = holder.getLayoutPosition();

        final MultiImageView       multiImagView        = holder.getView(R.id.dynamic_multiImagView);//动态图片
        final RoundAngleFrameLayout rf_new_people        = holder.getView(R.id.rf_new_people);
        final RelativeLayout       rl_blog_send_gift        = holder.getView(R.id.layout_blog_send_gift);
        // Hidden first and made visible further down only when every new-user condition holds.
        rf_new_people.setVisibility(View.GONE);
        final AvatarFrameLoadView iv_icon_image        = holder.getView(R.id.iv_icon_image);
        holder.addOnClickListener(R.id.iv_icon_image);
        final TextView            tv_user_name         = holder.getView(R.id.user_name);
        holder.addOnClickListener(R.id.user_name);
        TextView  tv_dynamic_des        = holder.getView(R.id.tv_dynamic_des);
        ImageView iv_adult_photo_point  = holder.getView(R.id.yourself_photo_point);
        holder.addOnClickListener(R.id.imageMore);
        ImageView mIv_noble             = holder.getView(R.id.user_noble);//贵族
        ImageView mIv_medal             = holder.getView(R.id.user_medal);//勋章
        LinearLayout mRl_girl           = holder.getView(R.id.ll_user_sex);
        ImageView mIv_girl              = holder.getView(R.id.sex_iv);
        TextView  mTv_age               = holder.getView(com.mianmian.liao.R.id.tv_user_age);
        TextView  tv_publictime         = holder.getView(R.id.tv_publictime);
        RelativeLayout mLl_soundBack    = holder.getView(R.id.rl_user_signsound);
        ImageView      mIv_soundPlay2   = holder.getView(R.id.iv_user_signsound_anim);
        ImageView      mIv_ms_accosted  = holder.getView(R.id.iv_message);
        holder.addOnClickListener(R.id.iv_message);
        AccostAnimViewNew mAccostAnimView   = holder.getView(R.id.accostAnimView);
        // The holder goes into the tag so onAccostClick can get back the bound entity and its
        // stored position.
        mAccostAnimView.setTag(holder);
        mAccostAnimView.setUserId(entity.getUserid());
        mAccostAnimView.setAccostComeFrom("blog");
        mAccostAnimView.setOnAccostClickListener(this);
        // Adapter position at bind time; it is not updated if the item later moves without a
        // rebind.
        mAccostAnimView.setCurPosition(holder.getAdapterPosition());

        FrameLayout     mFl_video       = holder.getView(com.mianmian.liao.R.id.fl_video);
        ImageView       mIv_video       = holder.getView(R.id.iv_dynamic_vidoe);
        ImageView       mIv_video_play  = holder.getView(R.id.iv_dynamic_video_aliyun);
        mIv_video_play.setVisibility(View.GONE);
        ImageView       iv_visitor      = holder.getView(R.id.iv_visitor);
        ImageView       mIv_soundPlay   = holder.getView(R.id.iv_user_signsound);
        TextView        mTv_sound_time  = holder.getView(R.id.tv_soundTime);
        TextView        mTv_comments    = holder.getView(R.id.tv_comments);
        LikeAnimationView    like_animation  = holder.getView(R.id.like_animation);
        TextView        tv_delete       = holder.getView(R.id.tv_delete);
        holder.addOnClickListener(R.id.tv_delete);
        TextView        mTv_msg_try     = holder.getView(R.id.img_blog_try);
        TextView        mTv_gift        = holder.getView(R.id.tv_blog_gift);
        ImageView       mIv_love        = holder.getView(R.id.tv_blog_love);
        // These tags chain the like views. The gift layout carries the heart icon, which carries
        // the like animation, so a click handler given only the layout can reach both.
        mIv_love.setTag(like_animation);
        rl_blog_send_gift.setTag(mIv_love);
        ImageView       tv_comments0    = holder.getView(R.id.tv_comments0);
        TextView        tv_share        = holder.getView(R.id.tv_shares);
        ImageView       iv_sp_sex_point = holder.getView(R.id.yourself_photo_point_sp);
        RelativeLayout  rl_sign         = holder.getView(R.id.rl_sign);
        ImageView       iv_sign_label   = holder.getView(R.id.iv_sign_label);
        TextView        tv_sign_message = holder.getView(R.id.tv_sign_message);
        TextView        tv_sign_time    = holder.getView(R.id.tv_sign_time);
        RelativeLayout  rl_blog_share   = holder.getView(R.id.layout_blog_share);
        RelativeLayout  rl_dynamic_des  = holder.getView(R.id.rl_dynamic_des);


        // This icon takes no clicks, focus or enabled state of its own, so taps on it are not
        // consumed by it.
        tv_comments0.setEnabled(false);
        tv_comments0.setFocusable(false);
        tv_comments0.setClickable(false);
        final ImageView imageDown      = holder.getView(R.id.imageDown);
        final ImageView imageDescMore  = holder.getView(R.id.imageDescMore);
        holder.addOnClickListener(R.id.imageDown);
        holder.addOnClickListener(R.id.layout_blog_send_gift);
        holder.addOnClickListener(R.id.layout_blog_share);
        holder.addOnClickListener(R.id.layout_blog_comment);

        final ImageView iv_video_dynamic_cover = holder.getView(R.id.iv_video_dynamic_cover);
        final RelativeLayout rl_dynamic_video = holder.getView(R.id.layout_video_dynamic_cover);

        ImageView mIv_playIcon = holder.getView(R.id.iv_dynamic_play);
        holder.addOnClickListener(com.mianmian.liao.R.id.fl_video);

        // Cleared before the new avatar loads so a recycled row does not briefly show the previous
        // user's picture.
        iv_icon_image.getAvatarView().setImageBitmap(null);

        // Reset to the not-accosted state first; the real state is applied near the end of the
        // method from CallTimes.
        mIv_ms_accosted.setImageResource(R.drawable.accosted_icon_00039);
        mAccostAnimView.setAccosted(false);

        final boolean hasVideo = StringUtil.isNotEmpty(entity.getVideo_url());
        //多图
        final List<BlogImageEntity> pictures = entity.getPictures();
        if (hasVideo) {//有视频
            mFl_video.setVisibility(View.VISIBLE);
        } else {
            mFl_video.setVisibility(View.GONE);
        }

        if ("1".equals(entity.getTruenameverify())) {
            iv_sp_sex_point.setVisibility(View.VISIBLE);
            iv_sp_sex_point.setBackgroundResource(GenderUtil.getGenderPointRes(entity.getGender()));
        } else {
            iv_sp_sex_point.setVisibility(View.GONE);
        }
        // The new-user badge shows only when the config exists, its blog_list flag is "1", and the
        // registration time falls within register_day days as judged by CommonUtils.isWithinDays.
        // Both values are converted from strings with StringUtil.
        if (peopleConfig != null && "1".equals(peopleConfig.getBlog_list()) && CommonUtils.isWithinDays(StringUtil.toLong(entity.getRegistertime()), StringUtil.toInt(peopleConfig.getRegister_day()))) {
            rf_new_people.setVisibility(View.VISIBLE);
        }
        if (null != pictures && pictures.size() > 0) {
            multiImagView.setType(0);
            multiImagView.setPublicTime(entity.getPublictime());//传入发布时间
            // With exactly one picture, its size is passed to the image grid. A zero width or
            // height is replaced in the entity itself by a square of screenWidth minus 300 pixels,
            // for example 780 by 780 on a 1080-pixel-wide screen.
            if (pictures.size() == 1) {
                if ("0".equals(entity.getPicture_size().getHeight()) || "0".equals(entity.getPicture_size().getWidth())) {
                    entity.getPicture_size().setWidth(ApplicationBase.screenWidth - 300 + "");
                    entity.getPicture_size().setHeight(ApplicationBase.screenWidth - 300 + "");
                }
                // For a video post, the single picture serves as the cover. The raw thumb goes to
                // iv_visitor and the resolved URL to the cover view. The video frame is then sized
                // from PicSizeUtil.adjustSize, whose width and height must be integer strings or
                // parseInt throws.
                if (hasVideo) {
                    StringUtil.toInt(entity.getPicture_size().getWidth());
                    StringUtil.toInt(entity.getPicture_size().getHeight());
                    BlogImageEntity imag = pictures.get(0);
                    if (useUniversalLoader){
                        ImageLoader.getInstance().displayImage(imag.getThumb(), iv_visitor);
                        ImageLoader.getInstance().displayImage(resolveImageUrl(imag.getThumb()), iv_video_dynamic_cover, imageOptions);
                    }else {
                        ImageLoader2.getInstance().loadImage(mContext, (Object) imag.getThumb(), iv_visitor);
                        ImageLoader2.getInstance().loadImage(mContext, (Object) resolveImageUrl(imag.getThumb()), iv_video_dynamic_cover);
                    }
                    Pic_Size size = PicSizeUtil.adjustSize(entity.getPicture_size());

                    RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) mFl_video.getLayoutParams();  //取视频容器当前的布局参数
                    iv_params.height = Integer.parseInt(size.getHeight());
                    iv_params.width = Integer.parseInt(size.getWidth());
                    mFl_video.setLayoutParams(iv_params);
                }
                multiImagView.setPicSize(entity.getPicture_size());//传入固定大小
            } else {
                String thumb = pictures.get(0).getThumb();
                ImageLoader.getInstance().displayImage(thumb, iv_visitor);
                multiImagView.setPicSize(null);//传入固定大小
            }
            // A video post hides the picture grid entirely. The in-row play icon shows only on the
            // ImageLoader2 path.
            if (hasVideo) {
                multiImagView.setList(null);//传入图片列表
                multiImagView.setVisibility(View.GONE);
                if (useUniversalLoader){
                    mIv_video_play.setVisibility(View.GONE);
                }else {
                    mIv_video_play.setVisibility(View.VISIBLE);
                }
            } else {
                // Resolves the first thumbnail once and writes the result back into the entity's
                // picture, so later binds and the grid both use the resolved URL.
                String firstThumb = pictures.get(0).getThumb();
                if (!resolvedThumbs.contains(firstThumb)) {
                    String resolvedThumb = resolveImageUrl(firstThumb);
                    resolvedThumbs.add(resolvedThumb);
                    pictures.get(0).setThumb(resolvedThumb);
                }
                multiImagView.setList(pictures);//传入图片列表
                multiImagView.setVisibility(View.VISIBLE);
                mIv_video_play.setVisibility(View.GONE);
            }
            // A picture tap sends action 109 for a video post or 108 otherwise, with the tapped
            // index. While IsUploadSuccess is 1 the tap only shows a toast, and with no listener
            // it does nothing.
            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        if (entity.getIsUploadSuccess() != 1) {
                            if (hasVideo) {
                                listener.onAction(109, entity, position, 0);
                            } else {
                                listener.onAction(108, entity, position, 0);
                            }
                        } else {
                            ToastUtils.show("上传中，请稍候");
                        }
                    }
                }
            });
        } else {
            multiImagView.setVisibility(View.GONE);
            mIv_video_play.setVisibility(View.GONE);
        }
        // List mode 2 hides both accost views. Every other mode shows the animated accost view and
        // re-reads the accost display type from AppConfig.
        if (listMode == 2) {
            mIv_ms_accosted.setVisibility(View.GONE);
            mAccostAnimView.setVisibility(View.GONE);
        } else {
            mIv_ms_accosted.setVisibility(View.GONE);
            mAccostAnimView.setVisibility(View.VISIBLE);

            accostShowType = AppConfig.getString("accost_show_type", "1");
        }

        // The delete button shows only in list mode 2, for a post whose upload state is not 1,
        // when its user id equals the logged-in user's. The comparison calls equals on the
        // entity's user id, so that id must not be null here.
        if (listMode == 2 && entity.getIsUploadSuccess() != 1 && entity.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
        //descriptions
        if (!StringUtil.isEmpty(entity.getDescription())) {
            tv_dynamic_des.setText(entity.getDescription());
            rl_dynamic_des.setVisibility(View.VISIBLE);
            tv_dynamic_des.setVisibility(View.VISIBLE);

            // Reset before measuring, so a row recycled from a folded post starts unfolded; the
            // runnable below folds it again only when the new text needs it.
            tv_dynamic_des.setMaxLines(1000);

            final String desc =  entity.getDescription();
            tv_dynamic_des.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_dynamic_des.getText().toString().equals(desc)) {
                        int lineCount = tv_dynamic_des.getLineCount();
                        Logger.debug(TAG, "LINElineCount :" + lineCount);
                        boolean isDescTextExpand = entity.isDescTextExpand();
                        if (lineCount > 5 && !isDescTextExpand){
                            imageDown.setVisibility(View.VISIBLE);
                            imageDescMore.setVisibility(View.VISIBLE);
                            tv_dynamic_des.setMaxLines(5);
                        }else {
                            imageDown.setVisibility(View.GONE);
                            imageDescMore.setVisibility(View.GONE);
                            tv_dynamic_des.setMaxLines(1000);
                        }
                    }
                }
            });
        } else {
            tv_dynamic_des.setVisibility(View.GONE);
            imageDown.setVisibility(View.GONE);
            imageDescMore.setVisibility(View.GONE);
            rl_dynamic_des.setVisibility(View.GONE);
        }

        // Loads the avatar with corners rounded by 4dp, converted to pixels for the view's own
        // context.
        ImageLoader2.getInstance().loadRoundedImage(iv_icon_image.getContext(), entity.getAvatar(), iv_icon_image.getAvatarView(), DensityUtils.dp2px(iv_icon_image.getContext(), 4));

        Integer position = holder.getAdapterPosition();
        // The avatar view is tagged with its adapter position, boxed as an Integer.
        iv_icon_image.setTag(position);
        AvatarFrameManager.getInstance().loadFrame(entity.getAvatar_frame_image(), entity.getAvatar_frame_image_anim(), iv_icon_image, "list_dynamic");

        // Kept so a failed upload's retry button can be tagged with this row's position below.
        int i = holder.getAdapterPosition();
        if (entity.isAudioPlay()) {
            mIv_soundPlay.setVisibility(View.GONE);
            mIv_soundPlay2.setVisibility(View.VISIBLE);
            AnimationDrawable aniamtion_playsound = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
            aniamtion_playsound.setOneShot(false);
            mIv_soundPlay2.setBackgroundDrawable(aniamtion_playsound);
            aniamtion_playsound.start();
        } else {
            mIv_soundPlay.setVisibility(View.VISIBLE);
            mIv_soundPlay2.setBackgroundDrawable(null);
            mIv_soundPlay2.setVisibility(View.GONE);
        }

        String color = "#000000";
        // A null, empty or "0" nobility level leaves the name black; otherwise the level's image
        // is loaded and CommonUtils picks the name colour. Either way, the red-name check below
        // sets the name colour again, so the final colour comes from Is_red_name.
        if (StringUtil.isEmpty(entity.getNobility_level()) || "0".equals(entity.getNobility_level())) {
            mIv_noble.setVisibility(View.GONE);
            tv_user_name.setTextColor(Color.parseColor(color));
        } else {
            mIv_noble.setVisibility(View.VISIBLE);
            CommonUtils.loadImage2(mContext, mIv_noble, entity.getNobility_level());
            CommonUtils.setTextColorByValue(color, tv_user_name, entity.getNobility_level());
            mIv_noble.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(entity.getComments()) || "0".equals(entity.getComments())) {
            mTv_comments.setText("评论");
        } else {
            mTv_comments.setText(entity.getComments());
        }


        if (StringUtil.isEmpty(entity.getPraises()) || "0".equals(entity.getPraises())) {
            mTv_gift.setText("赞");
        } else {
            mTv_gift.setText(entity.getPraises());
        }


        if (StringUtil.isEmpty(entity.getShares()) || "0".equals(entity.getShares())) {
            tv_share.setText("转发");
        } else {
            tv_share.setText(entity.getShares());
        }

        if ("1".equals(entity.getIs_praise())) {
            mIv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
            mTv_gift.setTextColor(mTv_gift.getContext().getResources().getColor(R.color.app_normal_color));
        } else {
            mIv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
            mTv_gift.setTextColor(Color.parseColor("#838383"));
        }
        int isAvatarVerVal = 0;
        if ("1".equals(entity.getAvatar_verify())) {//头像认证
            iv_adult_photo_point.setVisibility(View.VISIBLE);
            iv_adult_photo_point.setBackgroundResource(R.drawable.attestation_real_icon);
            isAvatarVerVal = 1;
        } else {
            iv_adult_photo_point.setVisibility(View.GONE);
        }
        if ("1".equals(entity.getIs_red_name())) {//红名
            tv_user_name.setTextColor(Color.RED);
        } else {
            tv_user_name.setTextColor(Color.parseColor("#333333"));
        }
        // isAvatarVerVal is only ever 0 or 1 above, so a non-empty nickname is limited to 10 ems.
        // The shown text is the remark-and-nickname value rather than the bare nickname.
        if (!StringUtil.isEmpty(entity.getNickname())) {
            if (isAvatarVerVal == 4) {
                tv_user_name.setMaxEms(8);
            } else if (isAvatarVerVal > 4) {
                tv_user_name.setMaxEms(7);
            } else {
                tv_user_name.setMaxEms(10);
            }
            tv_user_name.setText(entity.getRemarkAndNickname());
        } else {
            tv_user_name.setText("");
        }
        mIv_medal.setVisibility(View.GONE);
        mIv_medal.setImageBitmap(null);

        // A gender of "3", or an empty one, hides the badge. "1" selects the male style and "2"
        // the female style. Any other value shows the badge with whatever backgrounds the recycled
        // views already had.
        if (StringUtils2.isNotEmpty(entity.getGender()) && !entity.getGender().equals("3")) {
            mRl_girl.setVisibility(View.VISIBLE);
            if (entity.getGender().equals("1")) {
                mRl_girl.setBackgroundResource(R.drawable.userinfo_man_bg);
                mIv_girl.setBackgroundResource(R.drawable.gender_male_icon);
            } else if (entity.getGender().equals("2")) {
                mRl_girl.setBackgroundResource(R.drawable.userinfo_women_bg);
                mIv_girl.setBackgroundResource(R.drawable.gender_female_icon);
            }
        } else {
            mRl_girl.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(entity.getAge())) {
            mTv_age.setText(entity.getAge());
        } else {
            mTv_age.setText("");
        }


        // The time row follows Dateline's presence, but an upload state of 2 replaces the time
        // with a failure message.
        if (!StringUtil.isEmpty(entity.getDateline())) {
            tv_publictime.setVisibility(View.VISIBLE);
            if (2 == entity.getIsUploadSuccess()) {
                tv_publictime.setText("上传失败");
            } else {
                tv_publictime.setText(entity.getDateline());
            }
        } else {
            tv_publictime.setVisibility(View.GONE);
        }

        // Soundtime is a count of seconds as a string. For example, "75" gives minute 1 and shows
        // 1'15'', while "45" gives minute 0 and shows 45''. A non-numeric value throws
        // NumberFormatException.
        if (!StringUtil.isEmpty(entity.getSoundtime())) {
            mTv_sound_time.setVisibility(View.VISIBLE);
            String soundtime = entity.getSoundtime();
            int minute = Integer.parseInt(soundtime) / 60;
            if (minute == 0) {
                mTv_sound_time.setText(soundtime + "''");
            } else {
                mTv_sound_time.setText(minute + "'" + Integer.parseInt(soundtime) % 60 + "''");
            }
        } else {
            mTv_sound_time.setVisibility(View.GONE);
        }

        // The sound row shows when there is a remote sound. Failing that, it shows when the upload
        // state is non-zero and a local sound path exists. Otherwise the hasVisible flag hides it.
        boolean hasVisible = false;
        if (StringUtil.isNotEmpty(entity.getSound())) {
            mLl_soundBack.setVisibility(View.VISIBLE);
            hasVisible = true;
        } else {
            //处于未上传成功
            if (entity.getIsUploadSuccess() != 0) {
                if (StringUtil.isNotEmpty(entity.getSoundPath())) {
                    mLl_soundBack.setVisibility(View.VISIBLE);
                    hasVisible = true;
                }
            }
        }
        if (!hasVisible) {
            mLl_soundBack.setVisibility(View.GONE);
        }
        holder.addOnClickListener(R.id.rl_user_signsound);
        // Upload state 0 hides the retry label and 1 shows a non-clickable uploading label. Any
        // other value shows a red clickable retry label, tagged with this row's adapter position
        // under the img_blog_try id key.
        if (entity.getIsUploadSuccess() == 0) {
            mTv_msg_try.setVisibility(View.GONE);
        } else if (entity.getIsUploadSuccess() == 1) {
            //动态上传中
            mTv_msg_try.setTextColor(mContext.getResources().getColor(R.color.black));
            mTv_msg_try.setText("上传中");
            mTv_msg_try.setClickable(false);
            mTv_msg_try.setVisibility(View.VISIBLE);
        } else {
            mTv_msg_try.setVisibility(View.VISIBLE);
            mTv_msg_try.setTextColor(mContext.getResources().getColor(R.color.red4));
            mTv_msg_try.setText("重发");
            mTv_msg_try.setClickable(true);

            mTv_msg_try.setTag(R.id.img_blog_try,i);
        }
        // Same rule as the accost payload refresh, so a full bind and a partial refresh agree on
        // the accosted state.
        if (entity.getCallTimes() != 0 && isWithinAccostWindow(entity.getCallTimes())) {
            mIv_ms_accosted.setImageResource(R.drawable.accosted_icon_00086);
            mAccostAnimView.setAccosted(true);
        } else {
            mIv_ms_accosted.setImageResource(R.drawable.accosted_icon_00039);
            mAccostAnimView.setAccosted(false);
        }

        // A Blog_type of "1" renders the post as a signature card. The description moves into the
        // card, the normal description and picture grid hide, and the share button becomes
        // INVISIBLE so it keeps its space. Card colours follow gender, with unknown values falling
        // back to the male style.
        if ("1".equals(entity.getBlog_type())) {
            rl_sign.setVisibility(View.VISIBLE);
            tv_sign_message.setText(entity.getDescription());
            rl_dynamic_des.setVisibility(View.GONE);
            tv_dynamic_des.setVisibility(View.GONE);
            rl_blog_share.setVisibility(View.INVISIBLE);

            tv_sign_time.setText(entity.getPush_time());
            multiImagView.setVisibility(View.GONE);
            if ("1".equals(entity.getGender())) {
                iv_sign_label.setImageResource(R.drawable.dynamic_autograph_man);
                rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.blog_sign_male));
            } else if ("2".equals(entity.getGender())) {
                iv_sign_label.setImageResource(R.drawable.dynamic_autograph_woman);
                rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_female);
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.blog_sign_female));
            } else {
                iv_sign_label.setImageResource(R.drawable.dynamic_autograph_man);
                rl_sign.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                tv_sign_time.setTextColor(mContext.getResources().getColor(R.color.blog_sign_male));
            }
        } else {
            rl_sign.setVisibility(View.GONE);
            rl_blog_share.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while fewer than blog_accost_expired milliseconds have passed since callTimes; the
     * default of 43200000 ms is 12 hours. Example: a call 3 hours ago gives 10800000, which is
     * below 43200000, so the result is true.
     */
    public boolean isWithinAccostWindow(long callTimes) {
        return System.currentTimeMillis() - callTimes < AppConfig.getLong("blog_accost_expired", 43200000L);
    }

    @Override
    public void onViewAttachedToWindow(BlogViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BlogViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * For each tracked holder whose entity has a video URL, when video autoplay is allowed, shows
     * that row's iv_dynamic_vidoe view again; then it clears playingHolder. Every tracked holder
     * must already have been bound, since its entity is read without a null check.
     */
    public void stopPlayback2() {
        if (CollectionUtils.isEmpty(viewHolders)) return;
        for (BlogViewHolder myViewHolder : viewHolders) {
            if (StringUtils2.isNotEmpty(myViewHolder.entity.getVideo_url())) {
                //判断是否允许自动播放
                if (CommonUtils.isVideoAutoPlayAllowed()) {
                    ImageView visitorView = myViewHolder.getView(R.id.iv_dynamic_vidoe);
                    visitorView.setVisibility(View.VISIBLE);
                    Logger.debugWithTag(TAG, "播放器", "mViewHolderList stopPlayback()");
                }
            }
        }
        playingHolder = null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives numbered actions: 108 for a picture tap, 109 for a video tap and 110 for an accost.
     * Every caller checks it for null first.
     */
    ActionCallback listener;

    /**
     * Shows iv_dynamic_vidoe again on each tracked video row when autoplay is allowed. viewHolders
     * must not be null here.
     */
    public void showVideoCovers(){
        for (BlogViewHolder holder : viewHolders) {
            if (StringUtils2.isNotEmpty(holder.entity.getVideo_url())) {
                //判断是否允许自动播放
                if (CommonUtils.isVideoAutoPlayAllowed()) {
                    holder.getView(R.id.iv_dynamic_vidoe).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * An already-accosted marker opens the chat screen for the post's user and reports the filter
     * event. Otherwise action 110 goes to the listener with the position stored at bind time and
     * the AccostInfo, and it is skipped when either the listener or the info is null.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew accostAnimViewNew, AccostInfo info) {
        if (null == accostAnimViewNew || null == accostAnimViewNew.getTag()) {
            return;
        }
        BlogListNewAdapter.BlogViewHolder myViewHolder       = (BlogListNewAdapter.BlogViewHolder) accostAnimViewNew.getTag();

        if (null == myViewHolder) return;
        BlogEntity mjbDynamicListBean = myViewHolder.entity;
        if (null == mjbDynamicListBean) return;
        if (accostAnimViewNew.isAccosted()) {
            Intent intent = new Intent(accostAnimViewNew.getContext(), NewChatActivity.class);
            intent.putExtra("userid", mjbDynamicListBean.getUserid());
            accostAnimViewNew.getContext().startActivity(intent);

            reportFilterEvent();
        } else {
            if (null == listener) return;
            if (null == info)return;
            listener.onAction(110, mjbDynamicListBean, myViewHolder.layoutPosition,info);
        }
    }

    /**
     * Drops the list reference. stopPlayback2 and releaseHolders cope with the null afterwards,
     * but showVideoCovers does not.
     */
    public void clearViewHolders(){
        viewHolders = null;
    }

    /**
     * Holder shared by all item types. It looks up the video container, cover and play icon once
     * when the row view is created, for the video holder base class; entity and layoutPosition are
     * filled in at each bind.
     */
    public static class BlogViewHolder extends BaseVideoHolder{
        public BlogEntity entity;
        public ImageView coverView;
        private ViewGroup containerView;
        private ImageView playIcon;
        public int layoutPosition;

        public BlogViewHolder(View view) {
            super(view);
            coverView = itemView.findViewById(R.id.iv_video_dynamic_cover);
            containerView = itemView.findViewById(com.mianmian.liao.R.id.fl_video);
            playIcon = itemView.findViewById(R.id.iv_dynamic_video_aliyun);
        }

        @Override
        public BlogEntity getEntity() {
            return entity;
        }

        @Override
        public ViewGroup getContainerView() {
            return containerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getPlayIcon() {
            return playIcon;
        }
    }

    /**
     * Registers one layout per item type before anything binds. A loaderType of "1" keeps
     * Universal Image Loader for video covers, and any other value, null included, selects
     * ImageLoader2.
     */
    public BlogListNewAdapter(@Nullable List<BlogEntity> data, ActionCallback listener, int listMode, String loaderType) {
        super(data);
        addItemType(1, R.layout.layout_dynamic_item);
        addItemType(ITEM_TYPE_MINI_PROGRAM, R.layout.layout_item_dynamic_mini_program);
        addItemType(3, R.layout.layout_item_dynamic_invite);
        peopleConfig = CommonUtils.getNewPeopleConf();
        this.listener = listener;
        this.listMode = listMode;
        cornerRadius = DensityUtils.dp2px(AppConfig.context, 5);
        viewHolders = new ArrayList<>();
        // 50dp in pixels minus the status bar height; for example, at density 3 with a 72-pixel
        // bar this gives 150 - 72 = 78.
        contentWidth = (DensityUtils.dp2px(ApplicationBase.instance, 50f)) - DensityUtils.getStatusBarHeight();
        // The same default image is used for an empty URI, while loading and on failure, so a
        // cover never shows a stale picture from a recycled row.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_def_image_default)
                .showImageOnLoading(R.drawable.common_def_image_default)
                .showImageOnFail(R.drawable.common_def_image_default)
                .build();
        useUniversalLoader = "1".equals(loaderType);
    }

    /**
     * Restores video covers through stopPlayback2, then empties the tracked list while keeping the
     * same list object.
     */
    public void releaseHolders() {
        stopPlayback2();
        if (CollectionUtils.isNotEmpty(viewHolders)) {
            viewHolders.clear();
        }
    }

    public void onPositionUpdate(int currentPos) {
        if (!useUniversalLoader){
        }
    }

    /**
     * When the URL contains '&', takes the second '&'-separated part, drops everything through its
     * first '=', and URL-decodes the rest. For example, "a&u=b%20c" becomes "b c". If that part
     * has no '=', indexOf gives -1 and the whole part is decoded. A null image throws before any
     * of this.
     */
    private String resolveImageUrl(String image) {
        if (image.contains("&")) {
            String[] split = image.split("&");
            return URLDecoder.decode(split[1].substring(split[1].indexOf("=") + 1));
        }
        return image;
    }
}
