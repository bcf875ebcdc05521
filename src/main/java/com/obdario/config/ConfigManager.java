package com.obdario.config;

import android.app.Activity;

import com.obdario.accost.PlayFinishCallback;
import com.obdario.chat.dao.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.SvgaResourceManager;
import com.obdario.control.init.AppConfig;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The accost ("greeting") settings the server sends with the app config (kept in AppConfig):
 * what the feature is called, whether accost gifts and hidden accost messages are on, the red
 * packet style, and the accost animations.
 */
public final class ConfigManager {

    /** AppConfig keys of the settings. */
    public static final String KEY_ACCOST_NAME = "accost_name";
    public static final String KEY_ACCOST_GIFT_SWITCH = "accost_gift_switch";
    public static final String KEY_ACCOST_GIFT_NAME = "accost_gift_show_name";
    public static final String KEY_HIDE_ACCOST_MESSAGE = "hide_accost_message";
    public static final String KEY_RED_PACKET_NEW_STYLE = "red_packet_new_style";
    public static final String KEY_ACCOST_ANIMATION = "accost_animation";

    /** Default name of the feature, "搭讪"; "打招呼" is the greeting wording. */
    public static final String DEFAULT_ACCOST_NAME = "搭讪";
    public static final String GREET_NAME = "打招呼";

    /** Asset of the heartbeat and accost animations. */
    public static final String ASSET_HEARTBEAT = "accost_heartbeat.svga";
    public static final String ASSET_ACCOST = "accost.svga";

    /** Gift type of a red packet blind box. */
    private static final String GIFT_TYPE_RED_PACKET = "2";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** A config value (AppConfig). */
    public static String getString(String key, String defValue) {
        return AppConfig.getString(key, defValue);
    }

    private static boolean isOn(String key, boolean defValue) {
        String v = AppConfig.getString(key, defValue ? "1" : "0");
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    /** The settings as they stand, by key. */
    public Map<String, String> getConfig() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(KEY_ACCOST_NAME, getAccostName());
        map.put(KEY_ACCOST_GIFT_SWITCH, isSwitchOn() ? "1" : "0");
        map.put(KEY_ACCOST_GIFT_NAME, isEnabled() ? "1" : "0");
        map.put(KEY_HIDE_ACCOST_MESSAGE, isOn(KEY_HIDE_ACCOST_MESSAGE, false) ? "1" : "0");
        map.put(KEY_RED_PACKET_NEW_STYLE, isNewStyle() ? "1" : "0");
        map.put(KEY_ACCOST_ANIMATION, isOn(KEY_ACCOST_ANIMATION, true) ? "1" : "0");
        return map;
    }

    /** What the feature is called on screen. */
    public String getAccostName() {
        String name = AppConfig.getString(KEY_ACCOST_NAME, DEFAULT_ACCOST_NAME);
        return name == null || name.isEmpty() ? DEFAULT_ACCOST_NAME : name;
    }

    /** Whether texts say "打招呼" rather than "搭讪". */
    public boolean useGreetWording() {
        return GREET_NAME.equals(getAccostName());
    }

    /** Whether accosting with a gift is on. */
    public boolean isSwitchOn() {
        return isOn(KEY_ACCOST_GIFT_SWITCH, false);
    }

    /** Whether a hidden accost gift shows its name and count. */
    public boolean isEnabled() {
        return isOn(KEY_ACCOST_GIFT_NAME, true);
    }

    /** Whether red packets use the new wording. */
    public boolean isNewStyle() {
        return isOn(KEY_RED_PACKET_NEW_STYLE, false);
    }

    private static boolean isAccost(ChatMessage message) {
        return message != null && message.getAccostText() != null && !message.getAccostText().trim().isEmpty();
    }

    /** Whether the message is an accost that the settings hide from the chat. */
    public boolean isFilteredMessage(ChatMessage message) {
        return isAccost(message) && isOn(KEY_HIDE_ACCOST_MESSAGE, false);
    }

    public boolean shouldFilter(ChatMessage message) {
        return isFilteredMessage(message);
    }

    /** Whether the message is an accost with a red packet gift. */
    public boolean isRedPacketAccost(ChatMessage message) {
        if (message == null || message.getCommType() != 6) {
            return false;
        }
        Gift gift = GiftDao.parseGift(giftJson(message.getBody()));
        return gift != null && GIFT_TYPE_RED_PACKET.equals(gift.getGift_type());
    }

    /**
     * A received gift: red packet accost gifts are shown by their own tips row instead of the
     * gift animation. Gives true when the gift needs no animation.
     */
    public boolean handleGift(ChatMessage message) {
        return isRedPacketAccost(message) || isFilteredMessage(message);
    }

    /** The "gift" object of a gift message body, or the body itself. */
    private static String giftJson(String body) {
        if (body == null) {
            return null;
        }
        try {
            org.json.JSONObject obj = new org.json.JSONObject(body);
            org.json.JSONObject gift = obj.optJSONObject("gift");
            return gift != null ? gift.toString() : body;
        } catch (org.json.JSONException e) {
            return body;
        }
    }

    /** Plays the heartbeat animation on view, looping when loop is set. */
    public void startSvgaAnimation(SVGAImageView view, boolean loop) {
        if (view == null) {
            return;
        }
        view.setLoops(loop ? 0 : 1);
        SvgaResourceManager.getInstance().playSvga(view.getContext(), view, ASSET_HEARTBEAT);
    }

    /**
     * Plays the accost animation on view and calls back when it ends. Gives false (nothing
     * played) when the animation is off or there is nothing to play on.
     */
    public boolean playAccostAnimation(Activity activity, final SVGAImageView view, final PlayFinishCallback callback) {
        if (activity == null || view == null || activity.isFinishing() || !isOn(KEY_ACCOST_ANIMATION, true)) {
            return false;
        }
        setAccostVisible(view, true);
        view.setLoops(1);
        SvgaResourceManager.getInstance().play(activity, view, ASSET_ACCOST, new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        return true;
    }

    /** Shows or hides (and stops) the accost animation view. */
    public void setAccostVisible(SVGAImageView view, boolean visible) {
        if (view == null) {
            return;
        }
        if (!visible) {
            view.stopAnimation(true);
        }
        view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
