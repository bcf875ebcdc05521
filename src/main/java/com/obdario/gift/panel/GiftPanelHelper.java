/*
 * Process-wide helper for the gift panel. It picks which gift fragment to build for a chat scene
 * and works out the combo timeout for that scene. It also tracks whether the panel is showing, and
 * warns when a gift would exceed the coins left during a call. The fragment choice and the timeout
 * both read the same per-scene page style from ApplicationBase.getAfterBean(), where "2" selects
 * the common panel, so the two switches must stay in step when scenes are added. The showing flag
 * is shared state that callers set and read through the single instance.
 */
package com.obdario.gift.panel;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.call.state.CallState;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppConfig;
import com.obdario.gift.constant.ChatSceneTypes;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;

/**
 * 礼物面板助手类
 * 负责礼物面板配置、Fragment创建、连击超时时间等
 */
public class GiftPanelHelper {

    /**
     * Marked volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * object.
     */
    private static volatile GiftPanelHelper instance;

    /**
     * Written only through setDialogShowing; isShowing and isDialogShowing both report it.
     */
    private boolean dialogShowing = false;

    private GiftPanelHelper() {
    }

    public static GiftPanelHelper getInstance() {
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (GiftPanelHelper.class) {
                if (instance == null) {
                    instance = new GiftPanelHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据场景类型创建礼物Fragment
     * @param scene 场景类型 {@link ChatSceneTypes}
     * @return 对应的Fragment实例
     */
    public Fragment createGiftFragment(String scene) {
        // Switching on a null scene throws NullPointerException, and a scene outside the listed
        // constants returns null, so callers must handle both.
        switch (scene) {
            case ChatSceneTypes.newChat:
                // When no page style is configured, each chat scene falls back to its own
                // dedicated fragment. Intimate imprint and CP always get the common fragment.
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat())) {
                    return new GiftCommonFragment(scene);
                } else {
                    return new GiftNewChatFragment();
                }
            case ChatSceneTypes.chatRoom:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat())) {
                    return new GiftCommonFragment(scene);
                } else {
                    return new GiftChatRoomFragment();
                }
            case ChatSceneTypes.chatVideo:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getVideo_call())) {
                    return new GiftCommonFragment(scene);
                } else {
                    return new VideoGiftFragment();
                }
            case ChatSceneTypes.live:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat())) {
                    return new GiftCommonFragment(scene);
                } else {
                    return new GiftFragment();
                }
            case ChatSceneTypes.intimateImprint:
                return new GiftCommonFragment(scene);
            case ChatSceneTypes.couple:
                return new GiftCommonFragment(scene);
        }
        return null;
    }

    /**
     * 获取礼物连击超时时间（毫秒）
     * @param comboScene 连击场景 {@link ChatSceneTypes}
     * @return 超时时间毫秒
     */
    public int getComboTimeout(String comboScene) {
        // The configured value is in seconds, so "5.5" gives 5500 ms, and the int cast drops
        // fractional milliseconds. A result of 0 or less, as from "0", becomes 9900.
        int timeout = (int) (StringUtils2.toFloat(ApplicationBase.getAfterBean().getShow_gift_combo_time()) * 1000);
        if (timeout <= 0) {
            timeout = 9900;
        }
        // 各分支只检查本场景的配置
        switch (comboScene) {
            // Each scene gets the configured timeout only when its own style is "2".
            case ChatSceneTypes.newChat:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat())) {
                    return timeout;
                }
                break;
            case ChatSceneTypes.chatRoom:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat())) {
                    return timeout;
                }
                break;
            case ChatSceneTypes.chatVideo:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getVideo_call())) {
                    return timeout;
                }
                break;
            case ChatSceneTypes.live:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat())) {
                    return timeout;
                }
                break;
            case ChatSceneTypes.intimateImprint:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null
                        && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getIntimate_imprint())) {
                    return timeout;
                }
        }
        // CP, unlisted scenes, and scenes whose own style is not "2" get a fixed
        // 20000 ms. A null comboScene throws at the switch.
        return 20000;
    }

    /**
     * 判断礼物面板是否正在显示
     */
    public boolean isShowing() {
        // Returns the same value as isDialogShowing; both names read the one flag.
        return isDialogShowing();
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    /**
     * 设置礼物面板显示状态
     */
    public void setDialogShowing(boolean showing) {
        this.dialogShowing = showing;
    }

    /**
     * 检查赠送礼物余额是否不足
     * @param context 上下文
     * @param gift 礼物
     * @param giftNum 礼物数量
     * @param userGoldCoin 用户金币（可空）
     * @return true=余额不足已提示，false=余额足够或不在通话中
     */
    public boolean warnIfBalanceShort(Context context, Gift gift, String giftNum, String userGoldCoin) {
        // Returns false for missing input, outside an audio or video call, and when no positive
        // per-minute price is set, so no dialog appears in those cases.
        if (gift == null || context == null) {
            return false;
        }
        if (!(CommonUtils.isAudioChatting() || CommonUtils.isVideoChatting())) {
            return false;
        }
        if (StringUtil.isEmpty(userGoldCoin)) {
            // When no balance is passed in, the stored "goldcoin" value is used, with "0" if it is
            // absent.
            userGoldCoin = AppConfig.getString("goldcoin", "0");
        }
        if (StringUtil.isNotEmpty(AudioChatService.chatPrice)) {
            int r = StringUtils2.toInt(AudioChatService.chatPrice);
            if (r > 0) {
                // 按已通话分钟数（向上取整）计算通话已消耗的金币
                double required = Math.ceil(CallState.callSeconds / 60D) * r;
                // Example: price "10" and callSeconds 61 give ceil(1.02) = 2 minutes, so 20 coins
                // are used. With balance "100", 80 coins remain. A gift priced "50" sent 2 times
                // costs 100, and since 80 < 100 the dialog starts and the method returns true.
                if (StringUtils2.toDouble(userGoldCoin) - required < StringUtils2.toDouble(gift.getPrice()) * StringUtils2.toInt(giftNum)) {
                    Intent intent = new Intent(context, CommonDialogActivity.class);
                    // Needed because context may not be an Activity, and a non-Activity context
                    // cannot start an activity without a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }
}
