/*
 * Binds a mixed list of nearby rows into views: item type 1 is a user card, 2 is a banner and 3 is
 * a notice, and convert sends each row to its binder. bindUser resets and refills every part of a
 * recycled user card: avatar and frame, badges, name, sign text or voice bubble, album strip and
 * accost button. The fields selectedPosition and speechAnimEnabled are set from outside and pick
 * the one row whose voice animation plays; tabType and sourceType decide when rows are drawn in
 * grayscale. Shake animations are posted on a Handler as ShakeAnimTask objects kept per adapter
 * position, and ShakeAttachListener reschedules one when its view is attached again. Accost taps
 * open a chat when the user was already accosted, and otherwise go to actionCallback.
 */
package com.obdario.nearby.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.data.util.CollectionUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.NearColorManager;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.data.db.AccostTimeDao;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.dialog.SelectorUtil;
import com.obdario.common.image.CustomBitmapDisplayer;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DpUtils;
import com.obdario.common.util.GenderUtil;
import com.obdario.common.util.ResourceUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.common.util.StringHelper;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.view.icon.SuperIconManager;
import com.obdario.nearby.entity.IconEntity;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserInfoPhotoBean;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.weihua.tools.AppTool;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The adapter is also the accost click listener of every user row, because bindUser registers
 * itself on each AccostAnimViewNew.
 */
public class NearByNewListAdapter extends BaseMultiItemQuickAdapter<UserBaseInfo, BaseViewHolder> implements AccostAnimViewNew.OnAccostClickListener {
    /**
     * A row rebound with this string as its first payload skips the full bind: convertPayloads
     * only shows its accost view and may play the guide animation.
     */
    public static final String GUIDE_ANIM_PAYLOAD = "GUIDE_ANIM";

    /**
     * Receives code 100 or 101 from voice-signature taps and code 102 from accost taps on rows not
     * yet accosted.
     */
    ActionCallback actionCallback;
    /**
     * Defaults to "nearlist" and is passed to each accost view when a user row binds.
     */
    private String comeFrom;
    private DisplayImageOptions imageOptions;
    /**
     * 10 dp converted to pixels, passed to every loadRoundImage call for banner and avatar images.
     */
    private int imageSizePx;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    /**
     * When it is 1, the order image shows a built "new" badge; any other value lets that image
     * show the live icon instead.
     */
    private int labelMode;
    /**
     * At 0, each user bind hides the nested recyclerView and shows the middle layout.
     */
    private int layoutMode;
    /**
     * Read once in the constructor; its nearlist flag and register_day window decide whether the
     * new-people badge shows.
     */
    private NewPeopleConfBean newPeopleConf;
    /**
     * -1 means no row is selected; otherwise, together with speechAnimEnabled, it names the
     * adapter position whose voice animation plays, and it is checked again when the animation
     * file has been parsed.
     */
    public int selectedPosition;
    public Boolean speechAnimEnabled;
    private String sourceType;
    private ShowIcon showIcon;
    private String tabType;
    private static final int avatarSizePx = AppTool.dip2px(ApplicationBase.instance, 28.0f);
    /**
     * A no-argument Handler posts to the Looper of the thread that built the adapter, so shake
     * tasks run on that thread.
     */
    private Handler handler = new Handler();
    /** Shake tasks posted by this adapter, keyed by adapter position. */
    private final HashMap<Integer, DelayedShakeTask> ownShakeTasks = new HashMap<>();
    /**
     * One listener shared by all notice rows: it gets the NoticeInfoBean from the tag that
     * bindNoticeInfo put on the button and sends it out as an event.
     */
    private View.OnClickListener noticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ll_notice_info_btn && (view.getTag() instanceof NoticeInfoBean)) {
                NoticeInfoBean noticeInfoBean = (NoticeInfoBean) view.getTag();
                EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", noticeInfoBean));
            }
        }
    };

    /** Delayed shake animation; pending tasks are kept by adapter position so they can be cancelled. */
    public static class DelayedShakeTask implements Runnable {
        /**
         * Static, so it is shared by every adapter instance: each new task puts itself here and
         * replaces any earlier task at the same position. Cancelling is done through the adapter's
         * own ownShakeTasks map.
         */
        public static HashMap<Integer, DelayedShakeTask> tasksByPosition = new HashMap<>();
        /**
         * Set by scheduleShakeAnim before it removes the task from the handler, so a task that has
         * already left the queue still sees the flag when it runs.
         */
        private boolean cancelled;
        private int position;

        public DelayedShakeTask(int position) {
            this.position = -1;
            this.cancelled = false;
            this.position = position;
            tasksByPosition.put(Integer.valueOf(position), this);
        }

        public int getPosition() {
            return this.position;
        }

        public boolean isCancelled() {
            return this.cancelled;
        }

        @Override
        public void run() {
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Registers three layouts by item type (1 user card, 2 banner, 3 notice) and builds the image
     * options and pixel sizes once for all binds.
     */
    public NearByNewListAdapter(@Nullable List<UserBaseInfo> list, ShowIcon showIcon, ActionCallback actionCallback) {
        super(list);
        this.comeFrom = "nearlist";
        this.labelMode = 0;
        this.imageOptions = null;
        this.imageSizePx = 0;
        this.selectedPosition = -1;
        this.speechAnimEnabled = false;
        this.layoutMode = 0;
        this.tabType = "0";
        addItemType(1, R.layout.item_nearby_small_userinfo_type4);
        addItemType(2, R.layout.item_nearby_small_banner);
        addItemType(3, R.layout.item_nearby_small_notice_info);
        this.showIcon = showIcon;
        // UIL's builder keeps the last displayer it is given, so the RoundedBitmapDisplayer with a
        // 10 dp radius takes the place of CustomBitmapDisplayer. RGB_565 uses two bytes per pixel
        // instead of four.
        this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.common_def_image_header_square).showImageOnFail(R.drawable.common_def_image_header_square).cacheInMemory(true).cacheOnDisc(true).displayer(new CustomBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(DpUtils.dp2px(ApplicationBase.instance, 10.0f))).build();
        this.imageSizePx = DensityUtils.dp2px(ApplicationBase.instance, 10);
        this.actionCallback = actionCallback;
        this.newPeopleConf = CommonUtils.getNewPeopleConf();
    }

    private void bindBanner(BaseViewHolder baseViewHolder, UserBaseInfo userBaseInfo) {
        // Grayscale is applied only when tabType is "4", sourceType is "5" and the row's show_grey
        // is "1"; otherwise it is turned off, so a recycled view does not stay gray.
        NearColorManager.getInstance().applyGrayscale(baseViewHolder.itemView, "4".equals(this.tabType) && "5".equals(this.sourceType) && "1".equals(userBaseInfo.getShow_grey()));
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_banner);
        if (userBaseInfo.getNearbyBannerBean() != null) {
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            ImageLoader2.getInstance().loadRoundImage(imageView.getContext(), StringUtils2.nullToEmpty(userBaseInfo.getNearbyBannerBean().getPic()), imageView, this.imageSizePx, 0);
            return;
        }
        // Clears the picture left by an earlier bind of this recycled holder before the view is
        // hidden.
        imageView.setImageResource(0);
        imageView.setVisibility(View.GONE);
    }

    /**
     * With no notice bean, the whole row is hidden; otherwise its texts are filled (null becomes
     * "") and the bean rides on the button's tag for the shared click listener.
     */
    private void bindNoticeInfo(BaseViewHolder baseViewHolder, UserBaseInfo userBaseInfo) {
        NearColorManager.getInstance().applyGrayscale(baseViewHolder.itemView, "4".equals(this.tabType) && "5".equals(this.sourceType) && "1".equals(userBaseInfo.getShow_grey()));
        if (userBaseInfo.getNoticeInfoBean() != null) {
            baseViewHolder.itemView.setVisibility(View.VISIBLE);
            RensaVioEmojiTextView rensaVioEmojiTextView = (RensaVioEmojiTextView) baseViewHolder.getView(R.id.tv_notice_info_msg);
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv_notice_info_btn);
            rensaVioEmojiTextView.setText(StringUtils2.nullToEmpty(userBaseInfo.getNoticeInfoBean().getMessage()));
            textView.setText(StringUtils2.nullToEmpty(userBaseInfo.getNoticeInfoBean().getButton()));
            LinearLayout linearLayout = (LinearLayout) baseViewHolder.getView(R.id.ll_notice_info_btn);
            linearLayout.setTag(userBaseInfo.getNoticeInfoBean());
            linearLayout.setOnClickListener(this.noticeClickListener);
            return;
        }
        baseViewHolder.itemView.setVisibility(View.GONE);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBaseInfo userBaseInfo) {
        // Types other than 1, 2 and 3 bind nothing.
        int itemType = userBaseInfo.getItemType();
        if (itemType == 1) {
            bindUser(baseViewHolder, userBaseInfo);
        } else if (itemType == 2) {
            bindBanner(baseViewHolder, userBaseInfo);
        } else if (itemType != 3) {
        } else {
            bindNoticeInfo(baseViewHolder, userBaseInfo);
        }
    }

    /**
     * Holders are recycled, so every view here is set in each branch: hidden or cleared when its
     * data is missing, not only shown when it is present.
     */
    protected void bindUser(final BaseViewHolder baseViewHolder, final UserBaseInfo userBaseInfo) {
        NearColorManager.getInstance().applyGrayscale(baseViewHolder.itemView, "4".equals(this.tabType) && "5".equals(this.sourceType) && "1".equals(userBaseInfo.getShow_grey()));
        RelativeLayout middleLayout = (RelativeLayout) baseViewHolder.getView(R.id.layout_middle_item);
        middleLayout.setVisibility(View.VISIBLE);
        ((LinearLayout) baseViewHolder.getView(R.id.item_layout)).setBackgroundDrawable(SelectorUtil.createSelector(new ColorDrawable(-1), new ColorDrawable(Color.parseColor("#fff444"))));
        RelativeLayout headerLayout = (RelativeLayout) baseViewHolder.getView(R.id.rel_header);
        ImageView iconImageView = (ImageView) baseViewHolder.getView(R.id.iv_icon_image);
        AvatarCommonFrameView avatarFrameView = (AvatarCommonFrameView) baseViewHolder.getView(R.id.header_avatar);
        FrameLayout newPeopleLayout = (RoundAngleFrameLayout) baseViewHolder.getView(R.id.rf_new_people);
        ImageView crownImageView = (ImageView) baseViewHolder.getView(R.id.iv_crown);
        ImageView medalImageView = (ImageView) baseViewHolder.getView(R.id.user_medal);
        TextView nobleTextView = (TextView) baseViewHolder.getView(R.id.user_noble);
        ImageView avatarVerifyImageView = (ImageView) baseViewHolder.getView(R.id.yourself_photo_point);
        View liveIconLayout = baseViewHolder.getView(R.id.layout_live_icon);
        ImageView orderImageView = (ImageView) baseViewHolder.getView(R.id.orderTextView);
        TextView signTextView = (TextView) baseViewHolder.getView(R.id.tv_signtext);
        TextView nameTextView = (TextView) baseViewHolder.getView(R.id.user_name);
        TextView ageTextView = (TextView) baseViewHolder.getView(com.mianmian.liao.R.id.tv_user_age);
        final TextView signSoundTextView = (TextView) baseViewHolder.getView(R.id.tv_signsound);
        RelativeLayout sexLayout = (RelativeLayout) baseViewHolder.getView(R.id.ll_user_sex);
        FrameLayout signSoundLayout = (FrameLayout) baseViewHolder.getView(R.id.fl_user_signsound);
        final ConstraintLayout signSoundBgLayout = (ConstraintLayout) baseViewHolder.getView(R.id.cl_user_signsound);
        final RensaVioSVGAImageView signSoundSvgaView = (RensaVioSVGAImageView) baseViewHolder.getView(R.id.svga_signsound);
        NoTouchRecyclerView albumRecyclerView = (NoTouchRecyclerView) baseViewHolder.getView(R.id.rv_album);
        signSoundSvgaView.setInterceptDetachedFromWindow(true);
        final ImageView signSoundImageView = (ImageView) baseViewHolder.getView(R.id.iv_signsound);
        ViewGroup recyclerView = (NestedBaseRecyclerView) baseViewHolder.getView(com.rensavio.im.R.id.recyclerView);
        TextView labelTextView = (TextView) baseViewHolder.getView(R.id.tv_label);
        AccostAnimViewNew accostAnimView = (AccostAnimViewNew) baseViewHolder.getView(R.id.accostAnimView);
        // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) while a layout is pending, and
        // the same value is then used for tags, shake tasks and click positions below.
        accostAnimView.setCurPosition(baseViewHolder.getAdapterPosition());
        ImageView superIconImageView = (ImageView) baseViewHolder.getView(R.id.user_super_icon);
        // Stops and frees any SVGA animation left from this holder's earlier bind, before the
        // selected-row check below may start a new one.
        signSoundSvgaView.stopPlay();
        signSoundSvgaView.releaseAnim();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accostAnimView.getLayoutParams();
        // Only touches the layout params when a top margin is present, so binds after the first
        // one do not request another layout.
        if (layoutParams.topMargin != 0) {
            // center vertically without extra top margin
            layoutParams.addRule(15);
            layoutParams.topMargin = 0;
            accostAnimView.setLayoutParams(layoutParams);
        }
        SuperIconManager.getInstance().showSuperIcon(userBaseInfo.getSuper_num_level(), superIconImageView);
        accostAnimView.setVisibility(View.VISIBLE);
        ImageView realNameImageView = (ImageView) baseViewHolder.getView(R.id.ms_yourself_realname_sp_ok);
        // Hidden first, then shown only when the new-people check below passes.
        newPeopleLayout.setVisibility(View.GONE);
        ImageView carImageView = (ImageView) baseViewHolder.getView(R.id.user_car);
        if (StringUtils2.isNotEmpty(userBaseInfo.getCar_icon())) {
            carImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(userBaseInfo.getCar_icon(), carImageView, AvatarImageOptions.CAR_ICON_OPTIONS);
        } else {
            carImageView.setVisibility(View.GONE);
        }
        // The badge shows only when the config exists, its nearlist is "1" and the registration
        // time falls within register_day days; for example, with register_day "7", a user who
        // registered three days ago gets the badge.
        if (this.newPeopleConf != null && "1".equals(this.newPeopleConf.getNearlist())
                && CommonUtils.isWithinDays(StringUtil.toLong(userBaseInfo.getRegistertime()), StringUtil.toInt(this.newPeopleConf.getRegister_day()))) {
            newPeopleLayout.setVisibility(View.VISIBLE);
        }
        accostAnimView.setTag(userBaseInfo);
        accostAnimView.setAccostComeFrom(this.comeFrom);
        accostAnimView.setUserId(StringUtils2.nullToEmpty(userBaseInfo.getUserid()));
        accostAnimView.setOnAccostClickListener(this);
        if (!TextUtils.isEmpty(userBaseInfo.getRemark_nearby())) {
            labelTextView.setText(StringUtils2.nullToEmpty(userBaseInfo.getRemark_nearby()));
        } else {
            labelTextView.setText(StringUtils2.nullToEmpty(userBaseInfo.getRemark()));
        }
        // Clears the old user's avatar so it is not shown while the new image loads.
        avatarFrameView.getAvatarView().setImageBitmap(null);
        if (this.layoutMode == 0) {
            recyclerView.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
        }
        // Accost times are stored per logged-in user id, read from preferences, and looked up by
        // the listed user's id.
        long accostTime = AccostTimeDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                .getAccostTime(userBaseInfo.getUserid());
        // The expiry comes from AppConfig key "accost_expired" and defaults to 43200000 ms, which
        // is 12 hours. A user accosted 13 hours ago counts as not accosted, and one accosted 1
        // hour ago counts as accosted.
        if (System.currentTimeMillis() - accostTime > AppConfig.getLong("accost_expired", 43200000L)) {
            accostAnimView.setAccosted(false);
        } else {
            accostAnimView.setAccosted(true);
        }
        // Only "1" shows the verify icon; "0" and every other value hide it.
        if ("0".equals(userBaseInfo.getAvatar_verify())) {
            avatarVerifyImageView.setVisibility(View.GONE);
        } else if ("1".equals(userBaseInfo.getAvatar_verify())) {
            avatarVerifyImageView.setVisibility(View.VISIBLE);
            avatarVerifyImageView.setBackgroundResource(R.drawable.attestation_real_icon);
        } else {
            avatarVerifyImageView.setVisibility(View.GONE);
        }
        if (!StringHelper.isEmpty(userBaseInfo.getAvatar())) {
            ImageLoader2.getInstance().loadRoundImage(this.mContext, userBaseInfo.getAvatar(), avatarFrameView.getAvatarView(), this.imageSizePx, R.drawable.common_def_image_header_square);
        } else {
            avatarFrameView.getAvatarView().setBackgroundResource(R.drawable.common_def_image_header_square);
        }
        int adapterPosition = baseViewHolder.getAdapterPosition();
        // The avatar frame view carries this row's adapter position as its tag when showFrame
        // runs.
        avatarFrameView.setTag(Integer.valueOf(adapterPosition));
        AvatarFrameManager.getInstance().showFrame(userBaseInfo.getAvatar_frame_image(), userBaseInfo.getAvatar_frame_image_anim(), avatarFrameView, "list_near");
        // A shake is scheduled only when the server flag is "1" and the user is not accosted.
        // Otherwise the window listener is cleared, so a later attach cannot reschedule a shake
        // through ShakeAttachListener.
        if ("1".equals(userBaseInfo.getShake_animation()) && !accostAnimView.isAccosted()) {
            scheduleShakeAnim(baseViewHolder, accostAnimView, adapterPosition);
        } else {
            accostAnimView.setOnWindowListener(null);
        }
        if ("1".equals(userBaseInfo.getTruenameverify())) {
            realNameImageView.setVisibility(View.VISIBLE);
            realNameImageView.setBackgroundResource(GenderUtil.getVerifyIconRes(userBaseInfo.getGender()));
        } else {
            realNameImageView.setVisibility(View.GONE);
        }
        // In label mode 1 the order image is a "new" badge; otherwise it shows the live icon when
        // the user is live, and live rows also get a different sign-text color.
        if (this.labelMode == 1) {
            if (!StringHelper.isEmpty(userBaseInfo.getIsnew()) && "1".equals(userBaseInfo.getIsnew())) {
                orderImageView.setVisibility(View.VISIBLE);
                Bitmap newBitmap = BitmapUtils.drawableToBitmap(this.mContext.getResources().getDrawable(R.drawable.ms_friends_list_new), 0, 0);
                // The background is drawn at the badge's own width and height, so the two bitmaps
                // are the same size when they are merged.
                Bitmap backgroundBitmap = BitmapUtils.drawableToBitmap(this.mContext.getResources().getDrawable(R.drawable.shape_bottom_right_top_round_rect),
                        newBitmap.getWidth(), newBitmap.getHeight());
                orderImageView.setBackgroundDrawable(new BitmapDrawable(this.mContext.getResources(), BitmapUtils.mergeBitmaps(newBitmap, backgroundBitmap)));
            } else {
                orderImageView.setVisibility(View.GONE);
            }
        } else if (!StringHelper.isEmpty(userBaseInfo.getIsliveing()) && "1".equals(userBaseInfo.getIsliveing())) {
            liveIconLayout.setVisibility(View.VISIBLE);
            orderImageView.setVisibility(View.VISIBLE);
            orderImageView.setImageResource(R.drawable.home_page_livebroadcast_icon);
            signTextView.setTextColor(ResourceUtil.getColor(R.color.nearbu_liveing_sign_textcolor));
        } else {
            // Both the icon and the sign color are reset here, because a recycled holder may still
            // carry the live styling.
            orderImageView.setVisibility(View.GONE);
            liveIconLayout.setVisibility(View.GONE);
            signTextView.setTextColor(ResourceUtil.getColor(R.color.defaultcolor));
        }
        // A sign text is shown on one line and cut with an ellipsis at its end.
        if (!StringHelper.isEmpty(userBaseInfo.getSigntext())) {
            signTextView.setSingleLine(true);
            signTextView.setEllipsize(TextUtils.TruncateAt.END);
            signTextView.setText(userBaseInfo.getSigntext());
        } else {
            signTextView.setText("");
        }
        // Live users always show the sign text. A user with signsound_show "1" and a non-empty
        // sound gets the voice bubble with its duration. Everyone else gets the sign text. The
        // album branch below can still hide both.
        if ("1".equals(userBaseInfo.getIsliveing())) {
            signSoundLayout.setVisibility(View.GONE);
            signTextView.setVisibility(View.VISIBLE);
        } else if ("1".equals(userBaseInfo.getSignsound_show()) && !StringUtils2.isEmpty(userBaseInfo.getSignsound())) {
            signSoundLayout.setVisibility(View.VISIBLE);
            String signsoundtime = userBaseInfo.getSignsoundtime();
            if (!StringHelper.isEmpty(userBaseInfo.getSignsoundtime())) {
                signSoundTextView.setVisibility(View.VISIBLE);
                signSoundTextView.setText(this.mContext.getString(R.string.format_audio_sign_text, signsoundtime));
            } else {
                signSoundTextView.setVisibility(View.GONE);
            }
            signTextView.setVisibility(View.GONE);
        } else {
            signSoundLayout.setVisibility(View.GONE);
            signTextView.setVisibility(View.VISIBLE);
        }
        // The medal is reset on every bind before the nobility and showIcon rules run.
        medalImageView.setVisibility(View.GONE);
        medalImageView.setImageBitmap(null);
        nobleTextView.setVisibility(View.GONE);
        // A noble label shows for any non-empty level other than "0". The name is then colored by
        // nobility only when showIcon exists and its nickname_red is non-zero; in every other case
        // it is black.
        if (StringHelper.isNotEmpty(userBaseInfo.getNobility_level()) && !"0".equals(userBaseInfo.getNobility_level())) {
            nobleTextView.setVisibility(View.VISIBLE);
            CommonUtils.setBackgroundAndText(nobleTextView.getContext(), nobleTextView, userBaseInfo.getNobility_level());
            ShowIcon currentShowIcon = this.showIcon;
            if (currentShowIcon != null && currentShowIcon.getNickname_red() != 0) {
                CommonUtils.setNobilityNameColor("#000000", nameTextView, userBaseInfo.getNobility_level(), this.showIcon.getRed_nobility_level());
            } else {
                nameTextView.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            nameTextView.setTextColor(Color.parseColor("#000000"));
            nobleTextView.setVisibility(View.GONE);
        }
        StringUtils2.isNotEmpty(userBaseInfo.getCar_icon());
        // Missing name and age become empty strings, so a recycled row shows no stale text.
        if (!StringHelper.isEmpty(userBaseInfo.getNickname())) {
            nameTextView.setText(userBaseInfo.getNickname());
        } else {
            nameTextView.setText("");
        }
        if (!StringHelper.isEmpty(userBaseInfo.getAge())) {
            ageTextView.setText(userBaseInfo.getAge());
        } else {
            ageTextView.setText("");
        }
        // "1" shows the male icon, "2" the female icon, and "3" or an empty gender clears the
        // background.
        if (!StringHelper.isEmpty(userBaseInfo.getGender())) {
            if (userBaseInfo.getGender().equals("3")) {
                sexLayout.setBackgroundDrawable(null);
            } else if (userBaseInfo.getGender().equals("1")) {
                sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (userBaseInfo.getGender().equals("2")) {
                sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            sexLayout.setBackgroundDrawable(null);
        }
        // Captured at bind time; the click listener and the animation callback compare against it.
        final int currentAdapterPosition = baseViewHolder.getAdapterPosition();
        int selected = this.selectedPosition;
        // Only the selected row, with the animation switched on, plays; selectedPosition -1 turns
        // it off for every row.
        if (selected != -1 && selected == currentAdapterPosition && this.speechAnimEnabled) {
            // play the voice signature animation for the selected item
            SVGAParser.Companion.shareParser().init(this.mContext);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.decodeFromAssets("speech_svga.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoEntity) {
                    // Parsing finishes in a callback, and by then the selection may have moved or
                    // the holder may show another row. The animation plays only if this holder's
                    // current position is still selected; otherwise it is stopped and released.
                    int positionNow = baseViewHolder.getAdapterPosition();
                    if (NearByNewListAdapter.this.selectedPosition == positionNow) {
                        SVGADrawable drawable = new SVGADrawable(videoEntity);
                        signSoundSvgaView.setImageDrawable(drawable);
                        signSoundSvgaView.startPlay();
                        // While playing, the bubble uses its play background, the icon is hidden
                        // and the text is white; onFinished puts back the idle background, the
                        // icon and the normal color.
                        signSoundBgLayout.setBackgroundResource(R.drawable.shape_signsound_play_bg);
                        signSoundImageView.setVisibility(View.INVISIBLE);
                        signSoundTextView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.white));
                        signSoundSvgaView.setCallback(new SVGACallback() {
                            @Override
                            public void onFinished() {
                                signSoundBgLayout.setBackgroundResource(R.drawable.shape_signsound_bg);
                                signSoundImageView.setVisibility(View.VISIBLE);
                                signSoundTextView.setTextColor(ApplicationBase.instance.getResources()
                                        .getColor(R.color.nearlist_signsound_color));
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onStep(int frame, double percentage) {
                            }

                            @Override
                            public void onPause() {
                            }
                        });
                    } else {
                        signSoundSvgaView.stopPlay();
                        signSoundSvgaView.releaseAnim();
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
        final int clickPosition = currentAdapterPosition;
        // A tap sends code 100 while the SVGA view is idle and code 101 while it is playing,
        // together with the user, the bind-time position and 0.
        signSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.fl_user_signsound) {
                    UmengTracker.onEvent(UmengTracker.signSoundPlay);
                    if (!signSoundSvgaView.isPlaying()) {
                        NearByNewListAdapter.this.actionCallback.onAction(100, userBaseInfo, Integer.valueOf(clickPosition), Integer.valueOf(0));
                    } else {
                        NearByNewListAdapter.this.actionCallback.onAction(101, userBaseInfo, Integer.valueOf(clickPosition), Integer.valueOf(0));
                    }
                }
            }
        });
        // Runs after the noble block, so a showIcon with nobility 0 hides the noble label even
        // when the user has a level, and mingren 0 keeps the medal hidden.
        ShowIcon iconConfig = this.showIcon;
        if (iconConfig != null) {
            if (iconConfig.getMingren() == 0) {
                medalImageView.setVisibility(View.GONE);
            }
            if (this.showIcon.getNobility() == 0) {
                nobleTextView.setVisibility(View.GONE);
            }
        }
        if ("1".equals(userBaseInfo.getCrown())) {
            crownImageView.setVisibility(View.VISIBLE);
        } else {
            crownImageView.setVisibility(View.GONE);
        }
        RelativeLayout watchLayout = (RelativeLayout) baseViewHolder.getView(R.id.layoutWatch);
        CircleBorderImageView watchImageView = (CircleBorderImageView) baseViewHolder.getView(R.id.imageWatch);
        TextView watchTextView = (TextView) baseViewHolder.getView(R.id.watchTextView);
        ImageView watchLevelImageView = (ImageView) baseViewHolder.getView(R.id.watchLevel);
        // The watch-angel block shows only when watchangle exists, has an avatar and its anonymity
        // is "0".
        if (userBaseInfo.getWatchangle() != null && StringUtils2.isNotEmpty(userBaseInfo.getWatchangle().getAvatar())
                && "0".equals(userBaseInfo.getWatchangle().getAnonymity())) {
            watchLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(this.mContext, (Object) userBaseInfo.getWatchangle().getAvatar(), (ImageView) watchImageView);
            watchTextView.setText(userBaseInfo.getWatchangle().getWatch_honor());
            // Levels 1 to 7 get the first label, 8 and 9 the second, and 10 and above the third;
            // for example 5 gives level, 8 gives level_2, 12 gives level_3, and 0 or below falls
            // back to the first label.
            Integer honorLevel = Integer.valueOf(userBaseInfo.getWatchangle().getWatch_honor_level());
            if (honorLevel.intValue() <= 7 && honorLevel.intValue() >= 1) {
                watchLevelImageView.setImageResource(R.drawable.min_details_angel_label_level);
            } else if (honorLevel.intValue() > 7 && honorLevel.intValue() <= 9) {
                watchLevelImageView.setImageResource(R.drawable.min_details_angel_label_level_2);
            } else if (honorLevel.intValue() > 9) {
                watchLevelImageView.setImageResource(R.drawable.min_details_angel_label_level_3);
                honorLevel.intValue();
            } else {
                watchLevelImageView.setImageResource(R.drawable.min_details_angel_label_level);
            }
        } else {
            watchLayout.setVisibility(View.GONE);
        }
        // The album strip shows when the user has photos and is not live. A holder that already
        // has an album adapter only gets new data, so no adapter is created on each bind.
        if (CollectionUtils.isNotEmpty(userBaseInfo.getPhotos_list()) && !"1".equals(userBaseInfo.getIsliveing())) {
            albumRecyclerView.setVisibility(View.VISIBLE);
            if (albumRecyclerView.getAdapter() instanceof NearByUserAlbumAdapter) {
                ((NearByUserAlbumAdapter) albumRecyclerView.getAdapter()).updateData(userBaseInfo, userBaseInfo.getPhotos_list());
            } else {
                BaseQuickAdapter<UserInfoPhotoBean, BaseViewHolder> albumAdapter = new NearByUserAlbumAdapter(userBaseInfo,
                        userBaseInfo.getPhotos_list());
                // The album click listener reaches only adapters created after it was set, so set
                // it before the rows bind.
                if (this.itemClickListener != null) {
                    albumAdapter.setOnItemClickListener(this.itemClickListener);
                }
                albumRecyclerView.setAdapter(albumAdapter);
                // Horizontal, not reversed.
                albumRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
            }
            // The album takes the place of both the sign text and the voice bubble, overriding the
            // choice made above.
            signTextView.setVisibility(View.GONE);
            signSoundLayout.setVisibility(View.GONE);
        } else {
            albumRecyclerView.setVisibility(View.GONE);
        }
    }

    public String getTabType() {
        return this.tabType;
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder baseViewHolder, UserBaseInfo userBaseInfo, @NonNull List<Object> list) {
        super.convertPayloads(baseViewHolder, userBaseInfo, list);
        if (ListUtils.isNotEmpty(list) && (list.get(0) instanceof String)) {
            String payload = StringUtil.nonNull((String) list.get(0));
            // payloadCase stays at the 65535 sentinel unless the payload passes the hash test and
            // equals GUIDE_ANIM_PAYLOAD, and any other string returns here.
            char payloadCase = 65535;
            if (payload.hashCode() == 579639700 && payload.equals(GUIDE_ANIM_PAYLOAD)) {
                payloadCase = 0;
            }
            if (payloadCase != 0) {
                return;
            }
            AccostAnimViewNew accostAnimViewNew = (AccostAnimViewNew) baseViewHolder.getView(R.id.accostAnimView);
            accostAnimViewNew.setVisibility(View.VISIBLE);
            // The guide animation plays under the opposite of bindUser's shake condition (no shake
            // flag, or already accosted), so at that moment a row gets either the shake or the
            // guide.
            if (!"1".equals(userBaseInfo.getShake_animation()) || accostAnimViewNew.isAccosted()) {
                accostAnimViewNew.playGuideAnim();
            }
        }
    }

    /** "nearlist" or "searchlist": where an accost from this list comes from. */
    public void setListType(String listType) {
        // Takes effect on the next bind, because bindUser reads comeFrom for each row as it binds.
        setComeFrom(listType);
    }

    /** The list's tag is its source type. */
    public void setTag(String tag) {
        setSourceType(tag);
    }

    /** Taps on a row's album photos. */
    public void setOnAlbumClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        setItemClickListener(onItemClickListener);
    }

    /**
     * Nothing is refreshed here; rows that are already bound keep the old value until they bind
     * again.
     */
    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Read by the grayscale rule during binds and by trackTabEvent; the shown code checks the
     * values "1", "3", "4" and "5".
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Used only in the grayscale rule, and rows pick up a new value only on their next bind.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /** The list's user type (NearColorManager's type) is what this adapter keeps as tabType. */
    public void setUserType(String userType) {
        setTabType(userType);
    }

    /**
     * One pending shake per position in this adapter: any earlier task of this adapter is
     * cancelled and removed before a new one is posted.
     */
    final void scheduleShakeAnim(BaseViewHolder baseViewHolder, AccostAnimViewNew accostAnimViewNew, int position) {
        // ShakeAttachListener calls this method again on every reattach, so the old task is
        // cancelled first to keep the number of pending shakes at one per position.
        DelayedShakeTask oldTask = this.ownShakeTasks.get(Integer.valueOf(position));
        if (oldTask != null) {
            oldTask.setCancelled(true);
            this.handler.removeCallbacks(oldTask);
        }
        // The position goes in twice: once as the task position that startShake uses, and once as
        // the adapter position that a reattach passes back into this method.
        DelayedShakeTask newTask = new ShakeAnimTask(this, position, accostAnimViewNew, baseViewHolder, position);
        this.ownShakeTasks.put(Integer.valueOf(position), newTask);
        // The delay is read from preferences in milliseconds and defaults to "0", which runs the
        // shake on the next loop pass; for example, "1500" runs it after 1.5 seconds.
        this.handler.postDelayed(newTask, StringUtil.parseLong(PreferenceHelper.getInstance().getString("common_key_shake_animation_time", "0")));
    }

    /**
     * Turns "width|height|url" strings into icon entities; an empty input list gives an empty
     * result.
     */
    private List<IconEntity> parseIconEntities(List<String> list) {
        ArrayList arrayList = new ArrayList();
        if (CollectionUtils.isEmpty(list)) {
            return arrayList;
        }
        for (String entry : list) {
            // format: width|height|url
            String[] split = entry.split("\\|");
            // Entries with other than three parts, such as a url that itself contains a pipe, are
            // skipped. A width or height that is not a number makes parseInt throw instead.
            if (split.length == 3) {
                int width = Integer.parseInt(split[0]);
                int height = Integer.parseInt(split[1]);
                String url = split[2];
                IconEntity iconEntity = new IconEntity();
                iconEntity.setWidth(width);
                iconEntity.setHeight(height);
                iconEntity.setUrl(url);
                arrayList.add(iconEntity);
            }
        }
        return arrayList;
    }

    /**
     * Source types "1", "3", "4" and "5" each send their own event; any other value, null
     * included, sends nothing.
     */
    private void trackTabEvent() {
        if ("1".equals(this.sourceType)) {
            UmengTracker.onEvent(UmengTracker.syfjSx);
        } else if ("3".equals(this.sourceType)) {
            UmengTracker.onEvent(UmengTracker.sytsSx);
        } else if ("4".equals(this.sourceType)) {
            UmengTracker.onEvent(UmengTracker.syqbSx);
        } else if ("5".equals(this.sourceType)) {
            UmengTracker.onEvent(UmengTracker.sytcSx);
        }
    }

    @Override
    public void onAccostClick(AccostAnimViewNew accostAnimViewNew, AccostInfo accostInfo) {
        if (accostAnimViewNew == null || accostAnimViewNew.getTag() == null) {
            return;
        }
        UserBaseInfo userBaseInfo = (UserBaseInfo) accostAnimViewNew.getTag();
        if (userBaseInfo == null) {
            return;
        }
        if (accostAnimViewNew.isAccosted()) {
            Intent intent = new Intent(accostAnimViewNew.getContext(), NewChatActivity.class);
            intent.putExtra("userid", userBaseInfo.getUserid());
            accostAnimViewNew.getContext().startActivity(intent);
            trackTabEvent();
            return;
        }
        if (this.actionCallback == null || accostInfo == null) {
            return;
        }
        this.actionCallback.onAction(102, userBaseInfo, accostInfo, null);
    }
}
