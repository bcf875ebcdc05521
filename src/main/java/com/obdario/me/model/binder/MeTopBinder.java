/*
 * Binds the header card of the personal center list. onCreateViewHolder inflates the layout, and
 * the ViewHolder constructor wires click listeners and fills a grid of navigation entries parsed
 * from stored JSON. On each bind, initData resolves the logged-in user through updateUserInfo,
 * then fills avatar, nickname, ID text, follow, fans and friend counts, the red dot, the crown and
 * the grade badges through setLevelData. setLevelData reads the holder field that initData assigns
 * just before calling it. A failed avatar load is retried through MyHandler with the large avatar
 * URL, and taps on the header and count blocks open the profile, friends or heart-list screens.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.AppConfigManager;
import com.obdario.common.util.AdapterHelper;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.TextHelper;
import com.obdario.common.util.statusbar.ActivityHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.UmengTracker;
import com.obdario.control.util.StringUtil2;
import com.obdario.userdata.cache.UserInfoCache;
import com.obdario.frame.AvatarFrameManager;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 描 述：个人中心顶部。
 */

public class MeTopBinder extends ItemViewBinder<MeTopBean,MeTopBinder.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "MeTopBinder";

    /**
     * Last holder created or bound: onCreateViewHolder and initData both overwrite it.
     * setLevelData reads this field instead of taking a parameter, so it must be set before that
     * call.
     */
    private ViewHolder holder;

    /**
     * Handler tied to the Looper of the thread that constructs the binder. It receives the avatar
     * retry messages posted from the image loader's failure callback.
     */
    private MyHandler mHandler = new MyHandler();
    /**
     * Cached across binds and replaced only when the application-wide user object is a different
     * instance; see updateUserInfo.
     */
    private UserInfo userInfo;// 当前登录用户的用户信息
    /**
     * Optional override URL. When it is non-empty, setAvatar(ViewHolder, UserInfo) loads it
     * instead of the user's own avatar.
     */
    private String avatar;

    /**
     * Taken from the bound item view on each bind. onClick and the badge loads use it, so it is
     * null until the first bind.
     */
    private Context mContext;
    /**
     * Created lazily in setLevelData and reused to map wealth and charm levels to badge URLs.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeTopBean meTopBean) {
        mContext = holder.itemView.getContext();
        if (meTopBean != null) {
            initData(holder, meTopBean);
        }
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_me_top, parent, false);
        // Stored in the holder field as well as returned, so getHolder gives a value even before
        // the first bind.
        holder = new ViewHolder(root);
        return holder;
    }

    /**
     * Holds the header's views and two grids. The navigation grid is filled once, at construction,
     * from stored JSON. The counts grid's adapter and items are set up by the outer binder's
     * initMiddleRecycler and initMiddle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_sub;
        private TextView tv_subtext;
        private ImageView iv_subicon, iv_crown;

        private TextView tv_fans, tv_focus, tv_friends, textViewFansNumberAdd, tv_ms_id, tv_guildname;
        private TextView id_text;
        private RelativeLayout rel_bg;
        private LinearLayout friends_ll, focus_ll, fans_ll;
        private ImageView edit_red_new;
        private AvatarFrameLoadView civ_avatar;
        private TextView tv_nickname;
        private ImageView imageViewTuHao, imageViewMeiLi, imageViewXingGuang;
        // 统计列表
        private RecyclerView recyclerView_text;
        private MultiTypeAdapter middleAdapter;
        /**
         * Backing list shared with middleAdapter. initMiddle clears and refills it in place, so
         * the adapter keeps seeing the same instance.
         */
        private Items middleNavItems = new Items();
        private ArrayList<MeNavBean> middleBeanList;

        // 导航
        private RecyclerView recyclerView_nav;
        private MultiTypeAdapter navAdapter;
        /**
         * Items currently shown by navAdapter. initNav diffs against this list and then copies the
         * new list into it, so it must stay the same object the adapter was built with.
         */
        private Items oldNavItems = new Items();
        private Gson mGson = new Gson();
        private ArrayList<MeNavBean> meNavBeanLists;
        private View statusBarTintView;


        /**
         * Initial column count for both grids. initNav and initMiddle replace it with the number
         * of entries.
         */
        private static final int SPAN_COUNT = 4;
        ViewHolder(View itemView) {
            super(itemView);
            ll_sub = itemView.findViewById(R.id.ll_sub);
            tv_subtext = itemView.findViewById(R.id.tv_subtext);
            iv_subicon = itemView.findViewById(R.id.iv_subicon);
            iv_crown = itemView.findViewById(R.id.iv_crown);

            tv_fans = itemView.findViewById(R.id.tv_fans);
            tv_focus = itemView.findViewById(R.id.tv_focus);
            tv_friends = itemView.findViewById(R.id.tv_friends);
            id_text = itemView.findViewById(R.id.id_text);
            rel_bg = itemView.findViewById(R.id.rel_bg);
            // The binder itself is the click listener for every registered view, and onClick tells
            // them apart by view id.
            rel_bg.setOnClickListener(MeTopBinder.this);
            friends_ll = itemView.findViewById(R.id.friends_ll);
            focus_ll = itemView.findViewById(R.id.focus_ll);
            fans_ll = itemView.findViewById(R.id.fans_ll);
            friends_ll.setOnClickListener(MeTopBinder.this);
            focus_ll.setOnClickListener(MeTopBinder.this);
            fans_ll.setOnClickListener(MeTopBinder.this);
            edit_red_new = itemView.findViewById(R.id.edit_red_new);
            civ_avatar = itemView.findViewById(R.id.civ_avatar);
            tv_nickname = itemView.findViewById(com.mianmian.liao.R.id.tv_nickname);
            tv_guildname = itemView.findViewById(R.id.tv_guildname);
            tv_ms_id = itemView.findViewById(R.id.tv_ms_id);
            recyclerView_nav = itemView.findViewById(R.id.recyclerView_nav);
            recyclerView_text = itemView.findViewById(R.id.recyclerView_text);
            statusBarTintView = itemView.findViewById(com.mianmian.liao.R.id.statusBarTintView);
            imageViewTuHao = itemView.findViewById(R.id.imageViewTuHao);
            imageViewMeiLi = itemView.findViewById(R.id.imageViewMeiLi);
            imageViewXingGuang = itemView.findViewById(R.id.imageViewXingGuang);
            textViewFansNumberAdd = itemView.findViewById(R.id.textViewFansNumberAdd);

            ActivityHelper.setBarHeight(statusBarTintView);
            // initNavRecycler must run first, because initNav diffs into navAdapter and reads the
            // layout manager of recyclerView_nav, and both are created there.
            initNavRecycler();
            initNav();
        }
        private void initNav() {
            // Reads the stored navigation list. If nothing is stored, it falls back to a built-in
            // JSON array of four entries, each with icon, text, type and tag fields.
            String navJson = PreferenceHelper.getInstance().getString("common_ME_CENTER_LIST_NAV", "[{\"icon\":\"http:\\/\\/img.example\\/images\\/icon_me_cp.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img.example\\/images\\/me_guard_icon.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img.example\\/images\\/me_integral_icon.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城\"},{\"icon\":\"http:\\/\\/img.example\\/images\\/me_payment_icon.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]");

            if (!TextUtils.isEmpty(navJson)) {
                // Gson needs the TypeToken to keep the ArrayList<MeNavBean> element type.
                // Malformed JSON makes fromJson throw, and nothing here catches it.
                meNavBeanLists = mGson.fromJson(navJson, new TypeToken<ArrayList<MeNavBean>>() {}.getType());
                if (meNavBeanLists != null && meNavBeanLists.size() > 0) {
                    Items newItems = new Items();
                    newItems.addAll(meNavBeanLists);
                    // Posts only the differences between the old and new lists to navAdapter. A
                    // null or empty parse leaves both the current items and the span count as they
                    // were.
                    DiffCallback.apply(oldNavItems, newItems, navAdapter);
                    oldNavItems.clear();
                    oldNavItems.addAll(newItems);
                }
                if (recyclerView_nav != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView_nav.getLayoutManager();
                    if (layoutManager != null && layoutManager instanceof GridLayoutManager && meNavBeanLists != null && meNavBeanLists.size() > 0) {
                        ((GridLayoutManager) layoutManager).setSpanCount(meNavBeanLists.size());
                        recyclerView_nav.setLayoutManager(layoutManager);
                    }
                }

            }
        }
        private void initNavRecycler() {
            navAdapter = new MultiTypeAdapter(oldNavItems);
            AdapterHelper.setupNavAdapter(navAdapter);
            GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
            recyclerView_nav.setLayoutManager(manager);
            recyclerView_nav.setAdapter(navAdapter);
        }

        /**
         * Returns the list parsed in initNav. It is null if the stored JSON was empty or parsed to
         * null.
         */
        public ArrayList<MeNavBean> getMeNavBeanLists() {
            return meNavBeanLists;
        }

        public MultiTypeAdapter getNavAdapter() {
            return navAdapter;
        }
    }

    /**
     * Returns early without touching any view when no user can be resolved, so the views keep
     * their previous contents. Otherwise it fills every header field from userInfo. The holder
     * field is updated before setLevelData because that method reads it.
     */
    private void initData(ViewHolder holder, MeTopBean meTopBean) {
        updateUserInfo();
        if (userInfo == null) {
            return;
        }
        setAvatar(holder, userInfo);// 头像

        holder.tv_nickname.setText(userInfo.getNickname());

        // Shows the configured ID label followed by the username. A null username is shown as an
        // empty string.
        holder.tv_ms_id.setText(AppConfigManager.getInstance().getMsIdName() + ":" + TextHelper.nullToEmpty(userInfo.getUsername()));
        // Only the exact string "1" turns the nickname red. Any other value, including null, gives
        // dark grey.
        if ("1".equals(userInfo.getIs_red_name_mytop())) {
            holder.tv_nickname.setTextColor(Color.RED);
        } else {
            holder.tv_nickname.setTextColor(Color.parseColor("#333333"));
        }
        // 关注 喜欢我 好友 数量
        setFocusFansData(holder,userInfo);

        if (!StringUtil2.isEmpty(userInfo.getGuildname())) {
            holder.tv_guildname.setText(userInfo.getGuildname());
            holder.tv_guildname.setVisibility(View.GONE);
        } else {
            holder.tv_guildname.setVisibility(View.GONE);
        }

        // An empty or null username leaves the ID line blank instead of showing "ID：" alone.
        if (!StringUtils2.isEmpty(userInfo.getUsername())) {
            holder.id_text.setText("ID："+userInfo.getUsername());
        } else {
            holder.id_text.setText("");
        }

        //检测资料红点
        if(!PreferenceHelper.getInstance().getBoolean("common_key_me_top_reddot__"+ UserManager.getInstance().getUserId(),false)){
            // The per-user flag stays false until the header is tapped, which is when onClick sets
            // it true. Until then the edit red dot shows on every bind.
            holder.edit_red_new.setVisibility(View.VISIBLE);
        }else {
            holder.edit_red_new.setVisibility(View.GONE);
        }

        // The crown shows only for the exact value "1".
        if ("1".equals(userInfo.getCrown())) {
            holder.iv_crown.setVisibility(View.VISIBLE);
        } else {
            holder.iv_crown.setVisibility(View.GONE);
        }

        this.holder = holder;
        setLevelData();
        // 加载默认框
        String[] defaultFrames = AvatarFrameManager.getInstance().getDefaultFrames();
        // Shows the default avatar frame built from the first two elements of the default frames
        // array, which must therefore hold at least two.
        AvatarFrameManager.getInstance().showAvatarFrame(defaultFrames[0],defaultFrames[1],holder.civ_avatar,"me");

    }

    private void initMiddle(ViewHolder holder) {
        if (userInfo != null) {
            holder.middleBeanList = new ArrayList<>();
            int ilike = 0;
            // An empty or non-numeric count falls back to 0. For example, "12" gives 12 and "abc"
            // gives 0.
            if (!TextUtils.isEmpty(userInfo.getI_like_sum())) {
                try {
                    ilike = Integer.parseInt(userInfo.getI_like_sum());
                }catch (NumberFormatException e) {
                    ilike = 0;
                }
            }

            MeNavBean navBean = new MeNavBean();
            navBean.setText("我喜欢");
            navBean.setNewPoint(ilike);
            navBean.setType("ilike");
            holder.middleBeanList.add(navBean);

            int likeme = 0;
            if (!TextUtils.isEmpty(userInfo.getLike_sum())) {
                try {
                    likeme = Integer.parseInt(userInfo.getLike_sum());
                }catch (NumberFormatException e) {
                    likeme = 0;
                }
            }
            navBean = new MeNavBean();
            navBean.setText("喜欢我");
            navBean.setNewPoint(likeme);
            navBean.setType("likeme");
            holder.middleBeanList.add(navBean);


            int friend_num = 0;
            if (!TextUtils.isEmpty(userInfo.getFriend_num())) {
                try {
                    // The friends entry is one higher than the stored value. For example, "5"
                    // gives 6, while empty or invalid text gives 0.
                    friend_num = Integer.parseInt(userInfo.getFriend_num()) + 1;
                }catch (NumberFormatException e) {
                    friend_num = 0;
                }
            }

            navBean = new MeNavBean();
            navBean.setText("好友");
            navBean.setNewPoint(friend_num);
            navBean.setType("friend");
            holder.middleBeanList.add(navBean);


            int following = 0;
            if (!TextUtils.isEmpty(userInfo.getFollowing())) {
                try {
                    following = Integer.parseInt(userInfo.getFollowing());
                }catch (NumberFormatException e) {
                    following = 0;
                }
            }
            navBean = new MeNavBean();
            navBean.setText("关注");
            navBean.setNewPoint(following);
            navBean.setType("attention");
            holder.middleBeanList.add(navBean);
            if (holder.middleBeanList != null && holder.middleBeanList.size() > 0) {
                holder.middleNavItems.clear();
                holder.middleNavItems.addAll(holder.middleBeanList);
            }
            if (holder.recyclerView_text != null) {
                RecyclerView.LayoutManager layoutManager = holder.recyclerView_text.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof GridLayoutManager && holder.middleBeanList != null) {
                    ((GridLayoutManager) layoutManager).setSpanCount(holder.middleBeanList.size());
                    holder.recyclerView_text.setLayoutManager(layoutManager);
                }
            }
        }
    }

    /**
     * Wraps middleNavItems in a new adapter and a grid layout and attaches both to the counts
     * list. It must run before the items that initMiddle fills can be displayed.
     */
    private void initMiddleRecycler(ViewHolder holder) {
        holder.middleAdapter = new MultiTypeAdapter(holder.middleNavItems);
        AdapterHelper.setupAdapter(holder.middleAdapter);
        GridLayoutManager manager = new GridLayoutManager(mContext, ViewHolder.SPAN_COUNT);
        holder.recyclerView_text.setLayoutManager(manager);
        holder.recyclerView_text.setAdapter(holder.middleAdapter);
    }


    /**
     * For SHOW_AVATAR_LARGE messages that carry an ObjBean, loads the large avatar URL into the
     * given ImageView, treating a null URL as empty. Any other message is ignored.
     */
    private static class MyHandler extends Handler {
        public static final int SHOW_AVATAR_LARGE = 1;
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_AVATAR_LARGE && (msg.obj instanceof ObjBean)) {
                ObjBean objBean = (ObjBean) msg.obj;
                ImageLoader2.getInstance().displayImage(objBean.getIv_image().getContext(), (Object) TextHelper.nullToEmpty(objBean.getAvatar_large()), objBean.getIv_image());
            }
        }

        /**
         * Message payload that pairs the target ImageView with the URL to load into it.
         */
        public static class ObjBean {
            private ImageView iv_image;
            private String avatar_large;

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }
        }
    }

    /**
     * Loads the override avatar from getAvatar() if it is non-empty, otherwise the user's avatar,
     * with null turned into an empty string. Only failure is handled: it posts a SHOW_AVATAR_LARGE
     * message so MyHandler retries with the user's large avatar URL into the same view.
     */
    private void setAvatar(final ViewHolder holder, final UserInfo item) {
        String avatar_large = TextHelper.nullToEmpty(item.getAvatar());
        if(StringUtils2.isNotEmpty(getAvatar())){
            avatar_large = getAvatar();
        }
        ImageLoader2.getInstance().displayImage(holder.civ_avatar.getContext(),avatar_large, holder.civ_avatar.getAvatarView(), false, new ImageLoadingListener2() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                Logger.debug("imageUri_onLoadingFailed==" + imageUri);
                MyHandler.ObjBean objBean = new MyHandler.ObjBean();
                objBean.setIv_image(holder.civ_avatar.getAvatarView());
                objBean.setAvatar_large(item.getAvatar_large());
                Message message = new Message();
                message.what = MyHandler.SHOW_AVATAR_LARGE;
                message.obj = objBean;
                // The retry goes through the handler instead of loading directly, so it is queued
                // on the handler's Looper instead of running inside the loader callback.
                mHandler.sendMessage(message);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }
        });
    }

    /**
     * Fills the three count labels. Each label shows the parsed value, or "0" when the text is
     * empty or not a number. The friends label adds one to the stored value, so "5" shows 6.
     */
    private void setFocusFansData(ViewHolder holder, UserInfo userInfo) {
        int like_sum = 0;
        if (!TextUtils.isEmpty(userInfo.getLike_sum())) {
            try {
                like_sum = Integer.parseInt(userInfo.getLike_sum());
                holder.tv_fans.setText("" + like_sum);
            } catch (NumberFormatException e) {
                holder.tv_fans.setText("0");
            }
        } else {
            holder.tv_fans.setText("0");
        }
        // New-fans count stored under a key suffixed with the current user id. When it is positive
        // it is written as "+N", for example 3 gives "+3".
        int fansAddNew = PreferenceHelper.getInstance().getInt("me_KEY_FANS_ADD_NEW"+UserManager.getInstance().getUserId(),0);
        if(fansAddNew >0){
            holder.textViewFansNumberAdd.setText("+"+fansAddNew);
            holder.textViewFansNumberAdd.setVisibility(View.GONE);
        }else {
            holder.textViewFansNumberAdd.setVisibility(View.GONE);
        }
        int following = 0;
        if (!TextUtils.isEmpty(userInfo.getFollowing())) {
            try {
                following = Integer.parseInt(userInfo.getFollowing());
                holder.tv_focus.setText("" + following);
            } catch (NumberFormatException e) {
                holder.tv_focus.setText("0");
            }
        } else {
            holder.tv_focus.setText("0");
        }

        int friend_num = 0;
        if (!TextUtils.isEmpty(userInfo.getFriend_num())) {
            try {
                friend_num = Integer.parseInt(userInfo.getFriend_num()) + 1;
                holder.tv_friends.setText("" + friend_num);
            } catch (NumberFormatException e) {
                holder.tv_friends.setText("0");
            }
        } else {
            holder.tv_friends.setText("0");
        }
    }


    // 使用 initData 中当前绑定的 holder
    private void setLevelData() {

        // The grade lookups are created on first use and kept for later binds.
        if (wealthGrade == null) {
            wealthGrade = new WealthGrade();
        }
        if (charmGrade == null) {
            charmGrade = new CharmGrade();
        }

        // Each badge flag becomes true only when its URL is non-empty and the image load has been
        // started. A missing honor object leaves that badge's visibility as it was before.
        boolean settingTuhao = false;
        boolean settingMeiLi = false;
        if (userInfo.getTuhao_honor() != null) {
            String url = wealthGrade.getWealthUrl(userInfo.getTuhao_honor().getLevel());
            if (StringUtils2.isNotEmpty(url)) {

                holder.imageViewTuHao.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, (Object) url, holder.imageViewTuHao);

                settingTuhao = true;
            } else {
                holder.imageViewTuHao.setVisibility(View.GONE);
            }
        }
        if (userInfo.getCharm_honor() != null) {
            String url = charmGrade.getCharmUrl(userInfo.getCharm_honor().getLevel(), userInfo.getGender());
            if (StringUtils2.isNotEmpty(url)) {
                holder.imageViewMeiLi.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext, (Object) url, holder.imageViewMeiLi);

                settingMeiLi = true;
            } else {
                holder.imageViewMeiLi.setVisibility(View.GONE);
            }
        }

        boolean settingXingGuang = false;
        if (userInfo.getXingguang() != null) {
            String url = userInfo.getXingguang().getIcon();
            if (StringUtils2.isNotEmpty(url)) {
                holder.imageViewXingGuang.setVisibility(View.VISIBLE);
                // The star badge is loaded with a size argument of 200, unlike the other two
                // badges.
                ImageLoader2.getInstance().displayImageWithSize(mContext, url, holder.imageViewXingGuang, 200);
                settingXingGuang = true;
            } else {
                holder.imageViewXingGuang.setVisibility(View.GONE);
            }
        }
        // The ID line is hidden as soon as any badge is shown and is visible only when none is.
        // For example, a wealth badge alone hides it.
        if (settingTuhao || settingMeiLi || settingXingGuang) {
            holder.tv_ms_id.setVisibility(View.GONE);
        } else {
            holder.tv_ms_id.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resolves userInfo in this order: the application's user if its username is non-empty, then
     * the cached user for the current user id, and finally the application's user even if that is
     * null. So userInfo can stay null.
     */
    private void updateUserInfo() {
        // Compares references, so a new user object from the application always triggers a reload,
        // even when its contents match.
        if ((userInfo == null || userInfo != ApplicationBase.getUserInfo()) ) {
            if (ApplicationBase.getUserInfo() != null && StringUtils2.isNotEmpty(ApplicationBase.getUserInfo().getUsername())) {
                userInfo = ApplicationBase.getUserInfo();
            } else {
                userInfo = new UserInfoCache().getUserInfo(UserManager.getInstance().getUserId());
                if (userInfo == null) {
                    userInfo = ApplicationBase.getUserInfo();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only rel_bg and the three count containers are registered in the
        // holder; each tv_* case shares the branch of its container.
        switch (v.getId()) {
            case R.id.rel_bg:
                // Does nothing when no user is loaded. Otherwise it sets the red-dot flag before
                // opening the profile, so the edit dot is hidden on the next bind.
                if (userInfo != null) {
                    PreferenceHelper.getInstance().putBoolean("common_key_me_top_reddot__"+UserManager.getInstance().getUserId(),true);
                    UmengTracker.onEvent(UmengTracker.meZly);
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("userid", userInfo.getUserid());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.friends_ll: //好友
            case R.id.tv_friends:
                UmengTracker.onEvent(UmengTracker.meHy);
                gotoFriendsActivity("friend");
                break;
            case R.id.focus_ll: // 关注
            case R.id.tv_focus:
                UmengTracker.onEvent(UmengTracker.meGuanzhu);
                gotoFriendsActivity("focus");
                break;
            case R.id.fans_ll: // 心动
            case R.id.tv_fans:
                UmengTracker.onEvent(UmengTracker.meFs);
                Intent intent = new Intent(v.getContext(), HeartListActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the friends screen with the tab name passed as the "name" extra, which is either
     * "friend" or "focus".
     */
    private void gotoFriendsActivity(String name) {
        Intent intent = new Intent(mContext, FriendsActivity.class);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Sets the override URL that setAvatar(ViewHolder, UserInfo) reads. It takes effect only on
     * the next bind.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the last holder created or bound, or null before the first one is created.
     */
    public ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }
}
