/*
 * Shows a slide-up share panel for a live room and shares the room's link, a QR code or a composed
 * image to the channels that the stored channel list enables. onCreateView finds the views and
 * calls loadShareChannels, which shows one button per configured channel; buttons whose app is not
 * installed are then hidden again. prepareShareData next builds the shared shareEntity from stored
 * JSON, using shareScene and the anchor in userInfo. A click goes through the matching shareTo
 * method, whose channel share_type picks a link share, shareQrCode, or the image path through
 * shareImage and createPacketShareImage. setUserInfo, setShareScene and setRoomId need to be
 * called before onCreateView, which reads the fields they set.
 */
package com.obdario.live.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.AppUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.config.constants.AvatarImageOptions;
import com.obdario.share.data.ShareStats;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.multiGift;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.qrcode.QrCodeUtils;
import com.obdario.common.util.PathConfig;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapScaler;
import com.obdario.common.util.BitmapUtils;
import com.obdario.control.util.CompressConfig;
import com.obdario.control.util.ToastUtils;
import com.obdario.user.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShareFragment extends BaseShareFragment {

    private LinearLayout    shareParentLayout;
    private LinearLayout    momentsLayout;// 朋友圈
    private LinearLayout    qZoneLayout;// QQ空间
    private LinearLayout    weixinFriendLayout;// 微信好友
    private LinearLayout    qqLayout;// QQ好友
    private LinearLayout    sinaLayout;// 新浪微博
    private TextView        shareTitle;
    private TextView        shareContent;
    private TextView        weixinFriendNum;// 奖励说明
    private TextView        qZoneNum;// 奖励说明
    private TextView        weixinNum;// 奖励说明
    private TextView        qqNum;// 奖励说明
    private TextView        sinaNum;// 奖励说明

    /**
     * Per-channel entries filled by loadShareChannels. Each stays null when the channel list has
     * no entry of that type, and the matching shareTo method then falls back to the default share
     * of shareEntity.
     */
    private ShareEntity     momentsShareEntity;// 朋友圈
    private ShareEntity     qZoneShareEntity;// QQ空间
    private ShareEntity     weixinShareEntity;// 微信好友
    private ShareEntity     qqShareEntity;// QQ聊天
    private ShareEntity     sinaShareEntity;// 新浪微博

    public static String    typeParam = "&type="; // 链接的type参数
    public static int       shareIndex;
    /**
     * Starts empty, so saveRoomId stores nothing and the {roomid} fallback in prepareShareData
     * inserts an empty string when setRoomId was never called.
     */
    private String          roomId = ""; // 房间id
    // 分享的数据
    private String shareUrl = "";
    private String shareImgUrl = "";
    /**
     * Set by loadShareDialogText and turned into an empty string when missing, so each reward
     * label receives text rather than null.
     */
    private String          rewardDesc; //奖励描述
    // basic view
    LinearLayout showLayout; // 分享面板
    RelativeLayout baseLayout;
    RelativeLayout cancelLayout; // 取消按钮布局
    /**
     * The content shared on every channel, built by prepareShareData. It stays null when no
     * live_share_* config is stored, and then every button except cancel only shows a failure
     * toast.
     */
    ShareEntity shareEntity = null;
    /**
     * Channel list from ShareStats; loadShareChannels maps it to buttons and onCreateView also
     * hands it to multiGift.bindChannels.
     */
    private List<ShareEntity>         shareEntities;
    /**
     * The anchor of the room. When it is null, prepareShareData falls back to the app name, an
     * empty avatar and the roomId field.
     */
    UserInfo userInfo = null;// 主播信息
    /**
     * Picks the branch in prepareShareData. Scenes 1, 2 and 4 fill template placeholders, and 3
     * uses initShareConfig. Any other value, including the default 0, leaves shareEntity null.
     */
    private int  shareScene; // 分享场景

    /**
     * Stores the id under share_roomid only when one was set, so an empty id never overwrites a
     * previously stored one.
     */
    private void saveRoomId() {
        if (StringUtils.isNotEmpty(roomId)) {
            AppConfig.putString("share_roomid", roomId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment host attaches the returned view.
        View view = View.inflate(getActivity(), R.layout.activity_live_share, null);
        showLayout = (LinearLayout) view.findViewById(R.id.layout_showView);
        baseLayout = (RelativeLayout) view.findViewById(R.id.laylout_baseview);
        // Tapping the area around the panel plays the slide-down animation and pops the fragment.
        // setFillAfter keeps the panel at its end position instead of snapping back while it is
        // removed.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_up_to_down);
                showLayout.startAnimation(animation);
                animation.setFillAfter(true);
                closeFragment();
            }
        });
        shareParentLayout = (LinearLayout) view.findViewById(R.id.layout_share_parent);
        momentsLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_pyq);
        // All five channel buttons start hidden; loadShareChannels below makes visible only those
        // named in the channel list.
        momentsLayout.setVisibility(View.GONE);
        qZoneLayout = (LinearLayout) view.findViewById(R.id.layout_qqzone);
        qZoneLayout.setVisibility(View.GONE);
        weixinFriendLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_friend);
        weixinFriendLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) view.findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);
        sinaLayout = (LinearLayout) view.findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);

        shareTitle = (TextView) view.findViewById(R.id.tv_share_title);
        shareContent = (TextView) view.findViewById(R.id.tv_share_content);
        weixinFriendNum = (TextView) view.findViewById(R.id.tv_weixin_friend_num);
        qZoneNum = (TextView) view.findViewById(R.id.tv_qq_zone_num);
        weixinNum = (TextView) view.findViewById(R.id.tv_weixin_num);
        qqNum = (TextView) view.findViewById(R.id.tv_qq_num);
        sinaNum = (TextView) view.findViewById(R.id.tv_sina_num);
        // Has to run after the views are found, because it toggles their visibility. It also has
        // to run before the install checks, so those checks can hide a channel that the config
        // enabled.
        loadShareChannels();

        // 无微信隐藏微信按钮
        if (!DensityUtils.isPackageInstalled("com.tencent.mm")) {
            momentsLayout.setVisibility(View.GONE);
            weixinFriendLayout.setVisibility(View.GONE);
        }

        // 无QQ隐藏QQ按钮
        if (!DensityUtils.isPackageInstalled("com.tencent.mobileqq")) {
            qZoneLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }

        cancelLayout = (RelativeLayout) view.findViewById(R.id.layout_cancel);
        // Cancel and all channel buttons share one listener that dispatches on the view id.
        cancelLayout.setOnClickListener(clickListener);
        momentsLayout.setOnClickListener(clickListener);
        qZoneLayout.setOnClickListener(clickListener);
        weixinFriendLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        sinaLayout.setOnClickListener(clickListener);

        // prepareShareData may call loadShareDialogText, which writes into the text views found
        // above, so it must stay after the findViewById calls.
        saveRoomId();
        prepareShareData();
        // 按分享通道配置父布局
        multiGift.bindChannels(shareParentLayout, shareEntities);
        // 分享面板进入动画
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_down_to_up);
        // Slide-up entry animation; setFillAfter keeps the panel in its final position.
        showLayout.startAnimation(animation);
        animation.setFillAfter(true);

        // Registered on the host activity here and unregistered in onDestroy.
        registerShareReceiver();
        return view;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without share data only cancel works. Any other button posts message 3, which the
            // handler turns into the toast "分享失败(3)".
            if (shareEntity == null && view.getId() != R.id.layout_cancel) {
                handler.sendEmptyMessage(3);
                return;
            }
            switch (view.getId()) {
                case R.id.layout_qqzone:// qq空间
                    shareToQZone();
                    break;
                case R.id.layout_weixin_pyq:// 朋友圈
                    shareToWeixinMoments();
                    break;
                case R.id.layout_cancel:// 取消
                    closeFragment();
                    break;
                case R.id.layout_weixin_friend:// 微信好友
                    shareToWeixinFriend();
                    break;
                case R.id.layout_qq:// qq
                    shareToQq();
                    break;
                case R.id.layout_sina:// 新浪微博
                    shareToSina();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is set to null after unregistering, so a repeated onDestroy does not
        // unregister the same receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 分享到qq
     */
    private void shareToQq() {
        // The qq channel's share_type chooses the mode. 2 shares the QR code, and a missing entry
        // or any value other than 2 and 3 shares shareEntity through shareQq.
        if (qqShareEntity != null) {
            if ("1".equals(qqShareEntity.getShare_type())) {
                shareQq(shareEntity);
            } else if ("2".equals(qqShareEntity.getShare_type())) {
                shareQrCode();
            } else if ("3".equals(qqShareEntity.getShare_type())) {

            } else {
                shareQq(shareEntity);
            }
        } else {
            shareQq(shareEntity);
        }
    }

    /**
     * 分享到qq空间
     */
    private void shareToQZone() {
        // Same dispatch as shareToQq for the qzone channel entry, with shareQZone as the default
        // share.
        if (qZoneShareEntity != null) {
            if ("1".equals(qZoneShareEntity.getShare_type())) {
                shareQZone(shareEntity);
            } else if ("2".equals(qZoneShareEntity.getShare_type())) {
                shareQrCode();
            } else if ("3".equals(qZoneShareEntity.getShare_type())) {

            } else {
                shareQZone(shareEntity);
            }
        } else {
            shareQZone(shareEntity);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Listens for BroadcastActions.SHARE_ACTION on the host activity; onDestroy undoes the
     * registration.
     */
    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.SHARE_ACTION);
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Used by scene 3. It runs after loadShareChannels, so it overrides the channel config and
     * keeps qzone and sina hidden in this scene.
     */
    private void initShareConfig() {
        shareEntity = loadShareEntity();
        qZoneLayout.setVisibility(View.GONE);
        sinaLayout.setVisibility(View.GONE);
        if (shareEntity != null) {
            shareEntity.setAppid(AppConfig.getString("wx_share_key", ""));
            // The stored link is used as it is, with no placeholder substitution. Without
            // packets_url it falls back to the mobile site address built from
            // AppUtils.getWebsiteUrl().
            shareEntity.setUrl(AppConfig.getString("packets_url", "http://m." + AppUtils.getWebsiteUrl()));
        }
    }

    private void prepareShareData() {
        // Scene 4 prefers an explicit shareUrl. When one is set, the template URL and avatar are
        // replaced by shareUrl and shareImgUrl instead of being filled in.
        if (shareScene == 4) {
            shareEntity = loadShareEntity();
            // 赋分享值
            if (shareEntity != null) {
                // {anchor_name} becomes the anchor's nickname, or the app name when no anchor was
                // set. For example, the title "{anchor_name} live" with nickname Lin gives "Lin
                // live".
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
                if (StringUtils.isEmpty(shareUrl)) {
                    shareEntity.setImgurl(userInfo != null ? userInfo.getAvatar() : "");
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo != null ? userInfo.getUserid() : ""));
                    // {roomid} takes the anchor's room id and uses the roomId field only when no
                    // anchor was set. For example, the template
                    // "?room={roomid}&from={from_userid}" with anchor room 55 and viewer 7 gives
                    // "?room=55&from=7".
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? userInfo.getRoomid() : roomId));
                } else {
                    shareEntity.setImgurl(shareImgUrl);
                    shareEntity.setUrl(shareUrl);
                }
                AppLogs.debug("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (shareScene == 1) {
            // Scene 1 fills the same placeholders as scene 4 without the shareUrl override, and
            // also loads the panel text and reward labels.
            shareEntity = loadShareEntity();
            loadShareDialogText();
            // 赋分享值
            if (shareEntity != null) {
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
                shareEntity.setImgurl(userInfo != null ? userInfo.getAvatar() : "");
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo != null ? userInfo.getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? userInfo.getRoomid() : roomId));
                AppLogs.debug("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (shareScene == 2) {
            // Scene 2 matches scene 1 apart from setting the appid again from wx_share_key.
            shareEntity = loadShareEntity();
            loadShareDialogText();
            // 赋分享值
            if (shareEntity != null) {
                shareEntity.setAppid(AppConfig.getString("wx_share_key", ""));
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
                shareEntity.setImgurl(userInfo != null ? userInfo.getAvatar() : "");
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo != null ? userInfo.getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo != null ? userInfo.getRoomid() : roomId));
                AppLogs.debug("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (shareScene == 3) {
            initShareConfig();
        }
    }

    /**
     * 加载本地保存的分享文案
     */
    private void loadShareDialogText() {
        try {
            // Reads the "live" object of the stored share_dialog JSON. An empty or malformed
            // string throws JSONException, which is swallowed, so the layout's default texts stay.
            // A title set before the failing key is kept.
            JSONObject shareDialogConfig = new JSONObject(AppConfig.getString("share_dialog", ""));
            shareTitle.setText(shareDialogConfig.getJSONObject("live").getString("title"));
            shareContent.setText(shareDialogConfig.getJSONObject("live").getString("content"));
            rewardDesc = shareDialogConfig.getJSONObject("live").getString("reward_desc");
        } catch (JSONException e) {
            // 文案缺失或格式错误时忽略
        }

        // Covers both a missing key and a null rewardDesc, so the labels below get "" rather than
        // null.
        rewardDesc = StringUtils.isEmpty(rewardDesc) ? "" : rewardDesc;

        // 设置奖励说明
        weixinFriendNum.setText(rewardDesc);
        // All five reward labels are made visible, even when the text is empty.
        weixinFriendNum.setVisibility(View.VISIBLE);
        qZoneNum.setText(rewardDesc);
        qZoneNum.setVisibility(View.VISIBLE);
        weixinNum.setText(rewardDesc);
        weixinNum.setVisibility(View.VISIBLE);
        qqNum.setText(rewardDesc);
        qqNum.setVisibility(View.VISIBLE);
        sinaNum.setText(rewardDesc);
        sinaNum.setVisibility(View.VISIBLE);
    }

    /**
     * 分享到新浪微博
     */
    private void shareToSina() {
        // Same share_type dispatch for the sina_weibo channel entry, with shareSinaWeibo as the
        // default.
        if (sinaShareEntity != null) {
            if ("1".equals(sinaShareEntity.getShare_type())) {
                shareSinaWeibo();
            } else if ("2".equals(sinaShareEntity.getShare_type())) {
                shareQrCode();
            } else if ("3".equals(sinaShareEntity.getShare_type())) {

            } else {
                shareSinaWeibo();
            }
        } else {
            shareSinaWeibo();
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareToWeixinFriend() {
        // Weixin channel dispatch. Besides the shared modes, type 3 shares a web page built from
        // shareEntity directly.
        if (weixinShareEntity != null) {
            if ("1".equals(weixinShareEntity.getShare_type())) {
                shareWeixinFriend(shareEntity);
            } else if ("2".equals(weixinShareEntity.getShare_type())) {
                shareQrCode();
            } else if ("3".equals(weixinShareEntity.getShare_type())) {
                // Empty title or body fall back to fixed default texts, and an empty appid falls
                // back to AvatarImageOptions.DEFAULT_APP_ID.
                ShareStats.shareWeixinWeb(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-面面，我都被它惊呆了！" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-面面，我都被它惊呆了！" : shareEntity.getBody(), "", StringUtils.isEmpty(shareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : shareEntity.getAppid());
            } else {
                shareWeixinFriend(shareEntity);
            }
        } else {
            shareWeixinFriend(shareEntity);
        }
    }

    /**
     * 分享到朋友圈
     */
    private void shareToWeixinMoments() {
        // Same share_type dispatch for the weixin_moments channel entry, with shareMoments as the
        // default.
        if (momentsShareEntity != null) {
            if ("1".equals(momentsShareEntity.getShare_type())) {
                shareMoments(shareEntity);
            } else if ("2".equals(momentsShareEntity.getShare_type())) {
                shareQrCode();
            } else if ("3".equals(momentsShareEntity.getShare_type())) {

            } else {
                shareMoments(shareEntity);
            }
        } else {
            shareMoments(shareEntity);
        }
    }

    /**
     * 加载分享数据
     * @return 分享数据，无配置时为null
     */
    public ShareEntity loadShareEntity() {
        String strShareParam = "";
        // The viewer counts as the anchor when the logged-in user's id equals userInfo's id, and
        // then live_share_main is read. If either user is missing or the ids differ,
        // live_share_user is read.
        if (userInfo != null && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
            strShareParam = AppConfig.getString("live_share_main", "");
        } else {
            strShareParam = AppConfig.getString("live_share_user", "");
        }

        ShareEntity shareEntity = null;

        // With no stored config, Gson is skipped and null is returned, which disables every share
        // button except cancel.
        if(StringUtils.isNotEmpty(strShareParam)) {
            shareEntity = new Gson().fromJson(strShareParam, ShareEntity.class);
        }

        if (shareEntity != null) {
            // The appid comes from wx_share_key; an empty value is later replaced by
            // DEFAULT_APP_ID at each share call.
            shareEntity.setAppid(AppConfig.getString("wx_share_key", ""));
        }

        return shareEntity;
    }

    /**
     * 加载分享通道
     */
    private void loadShareChannels() {
        // Each entry's type maps to one button. A later entry of the same type replaces the
        // earlier one, and unknown types are ignored. A null or empty list leaves all buttons
        // hidden.
        shareEntities = ShareStats.getShareChannels();
        if (shareEntities != null && shareEntities.size() > 0) {
            // 处理分享通道
            for (int i = 0; i < shareEntities.size(); i++) {
                ShareEntity shareEntity = shareEntities.get(i);
                switch (shareEntity.getType()) {
                    case "weixin_moments":// 微信朋友圈
                        momentsShareEntity = shareEntity;
                        momentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":// 微信
                        weixinShareEntity = shareEntity;
                        weixinFriendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":// qq空间
                        qZoneShareEntity = shareEntity;
                        qZoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":// qq好友
                        qqShareEntity = shareEntity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":// 新浪微博
                        sinaShareEntity = shareEntity;
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 分享二维码
     */
    private void shareQrCode() {
        // Uses shareEntity, not the channel entry, for the image, link, QR position (left, top)
        // and QR width passed to the packet share.
        ShareStats.shareQrCodePacket(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
    }

    //分享图片
    private void shareImage(int shareFrom) {
        // 读取本地保存的头像，无效时使用默认图标
        String shareMyAvatarPath = AppConfig.getString("user_myhead_url" + ApplicationBase.getUserInfo().getAvatar(), "");
        // The avatar path is stored under a key made of user_myhead_url plus the logged-in user's
        // avatar URL. No stored path posts message 2.
        if (!StringUtils.isEmpty(shareMyAvatarPath)) {
            Bitmap bitmap = BitmapScaler.decodeFile(shareMyAvatarPath);
            // An undecodable or invalid avatar is replaced by the bundled app icon, so only a
            // failing resource load reaches message 2.
            if (BitmapScaler.isBitmapInvalid(bitmap)) {
                bitmap = BitmapUtils.loadBitmapRes(R.drawable.obdario_icon);
            }

            if (bitmap != null) {
                // 创建红包分享图片
                String localImagePath = createPacketShareImage(getActivity(), shareFrom, shareEntity, bitmap);
                // An empty path means a step of the image pipeline failed, and message 1 shows the
                // toast "分享失败(1)".
                if (StringUtils.isEmpty(localImagePath)) {
                    handler.sendEmptyMessage(1);
                }
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 分享到朋友圈
     */
    public void shareMoments(ShareEntity shareEntity) {
        // This checks the content's own shareType, a different field from a channel entry's
        // share_type. "1" shares a composed image (shareFrom 3), and anything else shares a web
        // page.
        if (!StringUtils.isEmpty(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImage(3);
        } else {
            // An empty title falls back to a fixed text, and an empty body falls back to an empty
            // string here, unlike the weixin friend default.
            ShareStats.shareMomentsWeb(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), !StringUtils.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "", "", StringUtils.isEmpty(shareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : shareEntity.getAppid());
        }
    }

    /**
     * 分享到QQ空间
     */
    public void shareQZone(ShareEntity shareEntity) {
        // With an empty URL nothing is shared and no toast is shown.
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareStats.shareQZoneLink(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }


    /**
     * 设置主播信息
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 分享到QQ
     */
    public void shareQq(ShareEntity shareEntity) {
        // shareType "1" sends a composed image with shareFrom 1. Otherwise a link is shared, but
        // only when the URL is not empty.
        if (!StringUtils.isEmpty(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImage(1);
        } else {
            if (!StringUtils.isEmpty(shareEntity.getUrl())) {
                ShareStats.shareLink(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            }
        }
    }

    /**
     * 分享到微信好友
     */
    public void shareWeixinFriend(ShareEntity shareEntity) {
        // shareType "1" sends a composed image with shareFrom 2. Otherwise a web page is shared
        // with the same text and appid fallbacks as shareToWeixinFriend's type 3.
        if (!StringUtils.isEmpty(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImage(2);
        } else {
            ShareStats.shareFriendWeb(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？", StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-面面，我都被它惊呆了！" : shareEntity.getBody(), !StringUtils.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "最真实、最即时的语音社区APP-面面，我都被它惊呆了！", "", StringUtils.isEmpty(shareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : shareEntity.getAppid());
        }
    }


    /**
     * 关闭分享界面
     */
    public void closeFragment() {
        // Pops the top entry of the host activity's back stack, so the panel closes only if it was
        // added with addToBackStack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 创建红包分享图片
     *
     * @param activity   调用的Activity
     * @param bitmap 用户头像
     * @return String       返回图片地址，失败时为空串
     */
    public static String createPacketShareImage(Activity activity, int shareFrom, ShareEntity pastShareEntity, Bitmap bitmap) {
        // Every step that yields null returns "", and callers treat "" as a failed image. The
        // order runs from the scaled avatar (120x120) to the blurred background (radius 10), the
        // QR code of the URL (size 145), the packet image and the composition.
        if (bitmap == null) return "";
        Bitmap avatarBitmap = BitmapScaler.scaleBitmap(120, 120, bitmap); // 缩小头像
        if (avatarBitmap == null) return "";// 模糊背景图片
        Bitmap backgroundBitmap = BitmapScaler.blurBitmap(avatarBitmap, 10f, true);
        if (backgroundBitmap == null) return ""; // 生成二维码
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(activity, pastShareEntity.getUrl(), 145);
        if (qrCodeBitmap == null) return "";

        Bitmap packetBitmap = null;// 红包图片
        // Uses the downloaded packet image when a local path is stored. Otherwise it broadcasts
        // PACKET_DOWNLOAD with event_tag 100 and uses the bundled red_cash_share drawable for this
        // call.
        String packetsPicLocalPath = AppConfig.getString("packets_pic_down_local", "");
        if (StringUtils.isNotEmpty(packetsPicLocalPath)) {
            packetBitmap = BitmapScaler.decodeFile(packetsPicLocalPath);
        } else {
            // 发送广播下载图片到本地
            Intent intent = new Intent(BroadcastActions.PACKET_DOWNLOAD);
            intent.putExtra("event_tag", 100);
            ApplicationBase.appContext.sendBroadcast(intent);
        }

        if (packetBitmap == null) {
            packetBitmap = BitmapUtils.loadBitmapRes(R.drawable.red_cash_share);
        }
        if (packetBitmap == null) return "";// 适配
        // The packet image is fitted to a 750x1334 config, and the placement numbers passed to
        // composeBitmap below are given relative to that image.
        Bitmap scaledPacketBitmap = BitmapScaler.scaleToConfig(new CompressConfig(750, 1334), packetBitmap);
        if (scaledPacketBitmap == null) return "";

        // Obj1 and Obj2 of the entity supply the two text lines drawn onto the image.
        String topText = pastShareEntity.getObj1();
        String bottomText = pastShareEntity.getObj2();
        // 合成图
        Bitmap shareBitmap = BitmapScaler.composeBitmap(
                activity,
                scaledPacketBitmap,
                backgroundBitmap,
                315,
                188,
                qrCodeBitmap,
                150,
                766,
                topText,
                284,
                526,
                bottomText,
                384,
                426
        );
        if (shareBitmap == null) return "";
        // 保存到本地
        String uri = PathConfig.saveBitmap(PathConfig.IMAGE_PATH + "/", System.currentTimeMillis() + ".jpg", shareBitmap);
        if (StringUtils.isEmpty(uri)) return "";

        // The saved path and shareType "1" are recorded on the passed entity, so the caller's
        // object changes.
        pastShareEntity.setLocalimg(uri);
        pastShareEntity.setShareType("1");
        // 分享到QQ
        if (shareFrom == 1) {
            // The weixin branches differ only in the final flag: false for a friend and true for
            // moments. A shareFrom outside 1 to 3 only saves the image.
            ShareStats.shareImageFile(activity, uri);
        } else if (shareFrom == 2) {// 分享到微信
            ShareStats.shareWeixinImage(activity, StringUtils.isEmpty(pastShareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : pastShareEntity.getAppid(), uri, shareBitmap, pastShareEntity.getUrl(), false);
        } else if (shareFrom == 3) {// 分享到朋友圈
            ShareStats.shareWeixinImage(activity, StringUtils.isEmpty(pastShareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : pastShareEntity.getAppid(), uri, shareBitmap, pastShareEntity.getUrl(), true);
        }
        // Returns the saved path even when no share target matched.
        return uri;
    }


    /**
     * 创建红包分享图片，二维码较小
     *
     * @param activity 调用的Activity
     * @param bitmap   用户头像
     * @return String  返回图片地址，失败时为空串
     */
    public static String createPacketShareImageSmall(Activity activity, int shareFrom, ShareEntity pastShareEntity, Bitmap bitmap) {
        // Same pipeline as createPacketShareImage, with a 160x160 avatar, blur radius 90 and a QR
        // code of size 80. The packet image always comes from the bundled drawable, so no download
        // broadcast is sent.
        if (bitmap == null) return "";
        // 缩小头像
        Bitmap avatarBitmap = BitmapScaler.scaleBitmap(160, 160, bitmap);
        if (avatarBitmap == null) return "";
        // 模糊背景图片
        Bitmap backgroundBitmap = BitmapScaler.blurBitmap(avatarBitmap, 90f, true);
        if (backgroundBitmap == null) return "";
        // 生成二维码
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(activity, pastShareEntity.getUrl(), 80);
        if (qrCodeBitmap == null) return "";

        Bitmap packetBitmap = BitmapUtils.loadBitmapRes(R.drawable.red_cash_share);
        if (packetBitmap == null) return "";
        Bitmap scaledPacketBitmap = BitmapScaler.scaleToConfig(new CompressConfig(750, 1334), packetBitmap);
        if (scaledPacketBitmap == null) return "";
        // 合成图
        Bitmap shareBitmap = BitmapScaler.composeBitmap(
                activity,
                scaledPacketBitmap,
                backgroundBitmap,
                296, 234,   // 背景头像位置
                qrCodeBitmap, 256, 800, // 二维码位置
                pastShareEntity.getObj1(), 276, 670,// 第一行文字
                pastShareEntity.getObj2(), 353, 497
        );
        if (shareBitmap == null) return "";
        // 保存到本地
        String uri = PathConfig.saveBitmap(PathConfig.IMAGE_PATH + "/", System.currentTimeMillis() + ".jpg", shareBitmap);
        if (StringUtils.isEmpty(uri)) return "";

        // As in createPacketShareImage, the path and shareType "1" are written onto the passed
        // entity.
        pastShareEntity.setLocalimg(uri);
        pastShareEntity.setShareType("1");
        // 分享到QQ
        if (shareFrom == 1) {
            // Same shareFrom dispatch as createPacketShareImage: 1 is qq, 2 is weixin friend and 3
            // is moments.
            ShareStats.shareImageFile(activity, uri);
        } else if (shareFrom == 2) { // 分享到微信
            ShareStats.shareWeixinImage(activity, StringUtils.isEmpty(pastShareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : pastShareEntity.getAppid(), uri, shareBitmap, pastShareEntity.getUrl(), false);
        } else if (shareFrom == 3) {// 分享到朋友圈
            ShareStats.shareWeixinImage(activity, StringUtils.isEmpty(pastShareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : pastShareEntity.getAppid(), uri, shareBitmap, pastShareEntity.getUrl(), true);
        }
        return uri;
    }

    /**
     * 分享已保存到本地的图片
     */
    public static void shareLocalImage(Activity activity, int shareFrom, ShareEntity pastShareEntity, String imagePath) {
        // 分享到QQ
        if (shareFrom == 1) {
            // Shares an already saved file, passing null instead of a bitmap to the weixin calls.
            // Its shareFrom codes match createPacketShareImage.
            ShareStats.shareImageFile(activity, imagePath);
        } else if (shareFrom == 2) {// 分享到微信
            ShareStats.shareWeixinImage(activity, StringUtils.isEmpty(pastShareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : pastShareEntity.getAppid(), imagePath, null, pastShareEntity.getUrl(), false);
        } else if (shareFrom == 3) {// 分享到朋友圈
            ShareStats.shareWeixinImage(activity, StringUtils.isEmpty(pastShareEntity.getAppid()) ? AvatarImageOptions.DEFAULT_APP_ID : pastShareEntity.getAppid(), imagePath, null, pastShareEntity.getUrl(), true);
        }
    }

    /**
     * Receives failure codes from shareImage and the click listener. Codes 1 to 3 all show one
     * toast that includes the code, so the cause can be told apart.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 分享图片创建失败
                case 2:// 头像图片为空
                case 3:
                    ToastUtils.show("分享失败(" + msg.what + ")");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Must be called before onCreateView, because prepareShareData reads it there.
     */
    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    /**
     * Must be set before onCreateView for saveRoomId and for the {roomid} fallback to use it.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 分享到新浪微博，当前无操作
     */
    public void shareSinaWeibo() {
    }

}
