/*
 * Binds one row of the "me" menu list from a MeMenuBean and handles taps on it. Binding sets the
 * title and the left icon, then fills either a ViewFlipper of task entries (type "task") or a
 * subtitle with an optional sub-icon sized by type, and finally the new-count badge, visitor
 * avatar and red point. Each bound bean is stored as the row's tag, and one shared click listener
 * reads it back. On a tap the listener first picks a destination by type or deep link, then
 * separately records a tracking event and stores the row's red-point count under a per-type config
 * key.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.text.StringChecker;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.storage.CommonStorage;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils;
import com.obdario.R;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.common.action.DeepLinkHandler;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.UmengTracker;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskBean;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class MeMenuBinder extends ItemViewBinder<MeMenuBean, MeMenuBinder.ViewHolder> {
    public static final String TAG = "MeMenuBinder";

    /**
     * Overwritten from the row's view on every bind and read later by handleTaskScroll and by the
     * click listener, so it always holds the context of whichever row was bound last.
     */
    private Context mContext;

    /**
     * Rebuilds the flipper's children from the item's task list, one inflated me_menu_scroll view
     * per task in list order; it does not start or stop flipping.
     */
    private void handleTaskScroll(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {

        // Holders are recycled, so old task views are cleared first; without this a rebound row
        // would keep the previous item's tasks and add more.
        holder.viewFlipper.removeAllViews();
        // A null or empty task list leaves the flipper with no children at all.
        if(item.getTasklist() != null && item.getTasklist().size() > 0 ){

            for (int i = 0 ; i < item.getTasklist().size(); i++) {
                TaskBean taskBean =  item.getTasklist().get(i);
                View newsView = LayoutInflater.from(mContext).inflate(R.layout.me_menu_scroll, null);
                TextView tv_subtext = newsView.findViewById(R.id.tv_subtext);
                ImageView iv_subicon = newsView.findViewById(R.id.iv_subicon);

                // A null or empty task name shows as an empty string rather than leaving the
                // recycled text in place.
                tv_subtext.setText(TextUtils.isEmpty(taskBean.getName()) ? "" : taskBean.getName());

                // Tasks with an icon URL get a fixed 13x16 dp icon loaded through the universal
                // image loader; tasks without one hide the icon so it takes no space.
                if (!TextUtils.isEmpty(taskBean.getIcon())) {
                    LinearLayout.LayoutParams params;
                    iv_subicon.setVisibility(View.VISIBLE);
                    params = (LinearLayout.LayoutParams) iv_subicon.getLayoutParams();
                    params.width = DensityUtils.dip2px(ApplicationBase.instance,13);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance,16);
                    iv_subicon.setLayoutParams(params);
                    ImageLoader.getInstance().displayImage(taskBean.getIcon(), iv_subicon, AvatarImageOptions.DEFAULT_OPTIONS);
                }else {
                    iv_subicon.setVisibility(View.GONE);
                }
                holder.viewFlipper.addView(newsView);
            }
        }
    }
    /**
     * Loads the row's left icon, choosing a bundled placeholder drawable by type so a known menu
     * entry still shows an icon when the URL is empty or fails to load.
     */
    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        String imgUrl = item.getIcon();
        // A null or empty icon URL becomes "", so the loaders below never receive null.
        imgUrl= StringChecker.isEmpty(imgUrl) ? "" : imgUrl;
        if(!TextUtils.isEmpty(item.getType())){
            // Each known type ("task", "feedback", "settings", "car", "share", "visit", "ring",
            // "nobility", "verify") maps to its own drawable; matching is exact and
            // case-sensitive.
            switch (item.getType()){
                case "task":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_task_icon);
                    break;
                case "feedback":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_feedback_icon);
                    break;
                case "settings":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_set_icon);
                    break;
                case "car":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_car_icon);
                    break;

                case "share":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_charge_icon);
                    break;

                case "visit":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_records_icon);
                    break;

                case "ring":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_ring_icon);
                    break;
                case "nobility":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.xm_my_list_vip_icon);
                    break;

                case "verify":
                    ImageLoader2.getInstance().loadWithDefault(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon, R.drawable.my_list_certified_icon);
                    break;

                default:
                    // Unknown types are loaded with no placeholder drawable.
                    ImageLoader2.getInstance().load(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon);
                    break;
            }
        }else {
            // With no type at all the icon is loaded the same way as for an unknown type.
            ImageLoader2.getInstance().load(holder.iv_icon.getContext(), (Object) imgUrl, holder.iv_icon);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        mContext = holder.itemView.getContext();
        holder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        setLocalImage(holder,item);
        // The goods tip is hidden on every bind and only re-shown below for a "prop_shop" item, so
        // a recycled holder never keeps a stale tip.
        holder.newGoodsTipsTv.setVisibility(View.GONE);

        // Task rows show the flipper and hide the subtitle block; every other type does the
        // reverse, so exactly one of the two is visible.
        if("task".equals(item.getType())){
            holder.viewFlipper.setVisibility(View.VISIBLE);
            holder.ll_sub.setVisibility(View.GONE);
            handleTaskScroll(holder, item);
        }else {
            holder.viewFlipper.setVisibility(View.GONE);
            holder.ll_sub.setVisibility(View.VISIBLE);
            holder.tv_subtext.setText(TextUtils.isEmpty(item.getSubtext()) ? "" : item.getSubtext());
            if (!TextUtils.isEmpty(item.getSubicon())) {
                LinearLayout.LayoutParams params;
                holder.iv_subicon.setVisibility(View.VISIBLE);
                params = (LinearLayout.LayoutParams) holder.iv_subicon.getLayoutParams();
                // Margins are reset to 0 on every bind because a recycled holder may still carry
                // the 1 dp top margin set for a "share" row.
                params.rightMargin = DensityUtils.dip2px(ApplicationBase.instance, 0);
                params.topMargin = DensityUtils.dip2px(ApplicationBase.instance, 0);
                // Sub-icon size in dp by type: share 13x16 with 1 dp top margin, ring 26.5x21, car
                // 25x19.5, nobility 21x19, super_name 19x19, anything else 23x23.
                if("share".equals(item.getType())){
                    params.width = DensityUtils.dip2px(ApplicationBase.instance,13);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance,16);
                    params.topMargin = DensityUtils.dip2px(ApplicationBase.instance, 1);
                }else if("ring".equals(item.getType())){
                    params.width = DensityUtils.dip2px(ApplicationBase.instance, 26.5f);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance, 21);
                }else if("car".equals(item.getType())){
                    params.width = DensityUtils.dip2px(ApplicationBase.instance, 25);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance, 19.5f);
                }else if("nobility".equals(item.getType())){
                    params.width = DensityUtils.dip2px(ApplicationBase.instance, 21);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance, 19);
                }else if("super_name".equals(item.getType())){
                    params.width = DensityUtils.dip2px(ApplicationBase.instance, 19);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance, 19);
                } else {
                    params.width = DensityUtils.dip2px(ApplicationBase.instance, 23);
                    params.height = DensityUtils.dip2px(ApplicationBase.instance, 23);
                }
                holder.iv_subicon.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(item.getSubicon(), holder.iv_subicon, AvatarImageOptions.DEFAULT_OPTIONS);
            }else {
                holder.iv_subicon.setVisibility(View.GONE);
            }

            /** 道具商城上新提示 */
            if("prop_shop".equals(item.getType()) && item.getGoodsBean() != null){
                holder.newGoodsTipsTv.setVisibility(View.VISIBLE);
                holder.newGoodsTipsTv.setText(item.getGoodsBean().getText());
                // The color string is parsed by ColorUtils.parseColor.
                holder.newGoodsTipsTv.setTextColor(ColorUtils.parseColor(item.getGoodsBean().getColor()));
            }
        }

        // The divider is hidden for every row regardless of item.
        holder.view_divider.setVisibility(View.GONE);
        // The listener finds the bean through the view tag, so setTag must keep running on every
        // bind or a recycled row would act on the previous item.
        holder.rel_me_menu.setOnClickListener(mOnClickListener);
        holder.rel_me_menu.setTag(item);
        // The visitor avatar is hidden before the count check so it appears only when the count
        // and the header URL both call for it.
        holder.user_header.setVisibility(View.GONE);
        // Only a positive count shows the badge, prefixed with a plus sign: a count of 3 shows
        // "+3", while 0 or a negative count hides it.
        if (item.getNewCount() > 0) {
            holder.tv_new_count.setVisibility(View.VISIBLE);
            holder.tv_new_count.setText("+" + item.getNewCount());

            //根据是否有头像信息，设置是否显示用户头像资源
            if(StringChecker.isNotEmpty(item.getVisitorHeader())){
                holder.user_header.setVisibility(View.VISIBLE);
                // If the item's nobility level converts to 0 or less and the current user has no
                // nobility image, the avatar loads through loadAvatar at 25 dp with the default
                // header drawable; otherwise it is a plain image load.
                if (StringUtils2.toInt(item.getNobility_level()) <= 0 &&
                        (ApplicationBase.getUserInfo().getNobility_info() == null || StringUtils2.isEmpty(ApplicationBase.getUserInfo().getNobility_info().getImg_info()))) {
                    ImageLoader2.getInstance().loadAvatar(holder.user_header.getContext(), StringUtils2.nullToEmpty(item.getVisitorHeader()), holder.user_header, 25, DensityUtils.dip2px(ApplicationBase.instance, 25), ImageLoader2.DEFAULT_STYLE, R.drawable.ms_common_def_header, null);
                } else {
                    ImageLoader2.getInstance().load(holder.user_header.getContext(), (Object) StringUtils2.nullToEmpty(item.getVisitorHeader()), (ImageView) holder.user_header);
                }
            }else{
                holder.user_header.setVisibility(View.GONE);
            }

        } else {
            holder.tv_new_count.setVisibility(View.GONE);
        }

        // The red point is visible only when getNewPoint is above 0.
        if(item.getNewPoint()>0){
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_point.setVisibility(View.GONE);
        }

        // Logs each bound row's type and new count under the binder's tag.
        AppLogs.log("MeMenuBinder","getType=="+item.getType()+"getNewCount=="+item.getNewCount());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to the parent, because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_me_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views once per inflated row so binding does not repeat the
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        TextView tv_subtext;
        ImageView iv_icon;
        ImageView iv_subicon;
        View view_divider;
        LinearLayout rel_me_menu;
        TextView tv_new_count;
        ImageView iv_red_point;
        ViewFlipper viewFlipper;
        LinearLayout ll_sub;
        CircleImageView user_header;
        TextView newGoodsTipsTv;

        ViewHolder(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_subtext = (TextView) itemView.findViewById(R.id.tv_subtext);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_subicon = itemView.findViewById(R.id.iv_subicon);
            view_divider = itemView.findViewById(R.id.view_divider);
            rel_me_menu = itemView.findViewById(R.id.rel_me_menu);
            tv_new_count = (TextView) itemView.findViewById(R.id.tv_new_count);
            iv_red_point = (ImageView) itemView.findViewById(R.id.iv_red_point);
            viewFlipper = itemView.findViewById(R.id.viewFlipper);
            ll_sub = itemView.findViewById(R.id.ll_sub);
            user_header = itemView.findViewById(R.id.user_header);
            newGoodsTipsTv = itemView.findViewById(R.id.new_goods_tips_tv);
        }

    }

    /**
     * 监听点击动态
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the row container registers this listener, so the id check filters out any
            // other view.
            if (view.getId() == R.id.rel_me_menu) {
                // This is the bean stored with setTag at bind time, not the bean's own getTag
                // field, which holds the deep-link URL used below.
                MeMenuBean menuBean = (MeMenuBean) view.getTag();
                if(menuBean == null){
                    return;
                }
                // The else-if chain launches at most one destination per tap, checked in this
                // order: visit, car, nobility, signin, ring, then any deep-link tag.
                if ("visit".equals(menuBean.getType())) {
                    // The visitor screen receives the row title under the "title" extra.
                    Intent intent = new Intent(mContext, VisitorRecordActivity.class);
                    intent.putExtra("title", menuBean.getText());
                    mContext.startActivity(intent);
                } else if ("car".equals(menuBean.getType())) {
                    //车库
                    mContext.startActivity(new Intent(mContext, CarStoreActivity.class));
                } else if ("nobility".equals(menuBean.getType()) && (StringUtils2.toInt(menuBean.getNobility_level()) > 0 ||
                        ApplicationBase.getUserInfo().getNobility_info() != null && !StringUtils2.isEmpty(ApplicationBase.getUserInfo().getNobility_info().getImg_info()))) {
                    //贵族
                    //判断是否有操作资源，没有的话不跳转贵族
                    Intent intent = new Intent(view.getContext(), MyNobleActivity.class);
                    view.getContext().startActivity(intent);
                } else if ("signin".equals(menuBean.getType())) {
                    // Sign-in opens no screen here; it posts EVENT_SIGN_IN with the bean to the
                    // bus channel named after MeFragment's class, and that subscriber handles it.
                    com.obdario.common.bus.EventBus2.getInstance().post(com.obdario.me.view.fragment.MeFragment.class.getName(),
                            new com.obdario.common.model.bean.EventMsg(com.obdario.me.view.fragment.MeFragment.EVENT_SIGN_IN, menuBean));
                } else if ("ring".equals(menuBean.getType())) {
                    //靓铃
                    mContext.startActivity(new Intent(mContext, RingStoreActivity.class));
                } else if (!TextUtils.isEmpty(menuBean.getTag())) {
                    // Reached for any remaining type with a non-empty tag, such as "task",
                    // "share", "settings" or "feedback".
                    Logger.log(TAG, "标题:" + menuBean.getText());
                    // The row title is saved under a fixed preference key before the deep link is
                    // handled, so the target screen can read its title from there.
                    PreferenceHelper.getInstance().putString("common_key_title_feedback", menuBean.getText());
                    DeepLinkHandler.handleUrl(menuBean.getTag(), mContext);
                }

                // Runs after navigation whatever branch was taken; it records a tracking event and
                // the red-point count for the tapped type.
                if (!TextUtils.isEmpty(menuBean.getType())) {
                    switch (menuBean.getType()) {
                        case "visit":
                            //我访问的埋点 和 红点实现
                            UmengTracker.onEvent(UmengTracker.meWdfk);
                            // Tapping "visit" resets the stored new-visitor count for the current
                            // user to 0, under a key built from "visitor_new_count" plus the user
                            // id.
                            AppConfig.putInt("visitor_new_count" + UserManager.getInstance().getUserId(), 0);
                            break;
                        case "car":
                            UmengTracker.onEvent(UmengTracker.meZj);
                            break;
                        case "ring":
                            UmengTracker.onEvent(UmengTracker.meRing);
                            break;
                        case "share":
                            UmengTracker.onEvent(UmengTracker.meYqhy);
                            // The row's red-point count is passed to setInteger, which stores it
                            // only when it is positive.
                            setInteger("red_point_share", menuBean.getNewPoint());
                            break;
                        case "task":
                            UmengTracker.onEvent(UmengTracker.meHbzbt);
                            setInteger("red_point_task", menuBean.getNewPoint());
                            break;
                        case "verify":
                            UmengTracker.onEvent(UmengTracker.meRzzx);
                            setInteger("red_point_verify", menuBean.getNewPoint());
                            break;
                        case "settings":
                            //设置
                            UmengTracker.onEvent(UmengTracker.meSz);
                            setInteger("red_point_settings", menuBean.getNewPoint());
                            break;
                        case "feedback":
                            //帮助与反馈
                            UmengTracker.onEvent(UmengTracker.meBzyfc);
                            setInteger("red_point_feedback", menuBean.getNewPoint());
                            break;
                        case "nobility":
                            UmengTracker.onEvent(UmengTracker.meGuizu);
                            setInteger("red_point_nobility", menuBean.getNewPoint());
                            break;

                        case "super_name":
                            // "super_name" and "avatar_frame" store their counts but record no
                            // tracking event.
                            setInteger("super_name_red",menuBean.getNewPoint());
                            break;

                        case "avatar_frame":
                            setInteger("avatar_frame_red",menuBean.getNewPoint());
                            break;

                        case "prop_shop":
                            // The prop-shop key has the user id appended, so each signed-in user
                            // keeps a separate value.
                            setInteger("props_stone_red" + UserManager.getInstance().getUserId(), menuBean.getNewPoint());

                            if(null!=menuBean.getGoodsBean()){
                                // The goods id is saved under the same per-user key with "goods"
                                // appended; nothing is written when the bean has no goods bean.
                                CommonStorage.getInstance().put("props_stone_red" + UserManager.getInstance().getUserId() + "goods", menuBean.getGoodsBean().getGoods_id());
                            }
                            break;

                        default:
                            break;
                    }
                }


            }
        }
    };

    /**
     * 设置配置信息的值
     */
    private void setInteger(String key, int num) {
        // Writes num under key only when it is positive; a count of 0 or less returns early and
        // leaves any stored value unchanged, so setInteger("red_point_task", 2) writes 2 while a
        // count of 0 writes nothing.
        if (num <= 0) {
            return;
        }
        AppConfig.putInt(key,num);
    }
}
