/*
 * Keeps fixed sets of gift IDs and answers whether a given ID belongs to each set. Three sets live
 * in static lists that are filled on their first query and then reused. The other checks compare
 * the ID directly against string literals. An ID can belong to several sets: 788 and 8277 are both
 * free and combo gifts. A switch stored in shared preferences decides whether the gift resource is
 * on.
 */
package com.obdario.gift;

import com.rensavio.android.sdk.utils.ListUtil;
import com.rensavio.obdario.commonlibrary.preference.SharePreferenceHelper;
import com.obdario.gift.constant.GiftSrcSwitchKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物ID注册表
 * 
 * 管理礼物ID列表和判断逻辑
 */
public class GiftIdRegistry {

    /** 礼物ID列表 */
    private static List<String> giftIds = new ArrayList<>();
    
    /** 免费礼物ID列表 */
    private static List<String> freeGiftIds = new ArrayList<>();
    
    /** 特殊礼物ID列表 */
    private static List<String> specialGiftIds = new ArrayList<>();

    /**
     * 获取礼物ID列表
     */
    public static List<String> getGiftIds() {
        if (ListUtil.isEmpty(giftIds)) {
            giftIds.add("1294");
            giftIds.add("1295");
            giftIds.add("788");
            giftIds.add("312");
            giftIds.add("1291");
            giftIds.add("1762");
            giftIds.add("1840");
            giftIds.add("1865");
            giftIds.add("2452");
            giftIds.add("8273");
            giftIds.add("8241");
            giftIds.add("8277");
            giftIds.add("8279");
            giftIds.add("8281");
            giftIds.add("8283");
            giftIds.add("8285");
            giftIds.add("8287");
            giftIds.add("8303");
        }
        return giftIds;
    }

    /**
     * 判断是否开启了礼物资源开关（默认开启）
     */
    public static boolean isGiftSrcSwitchOn() {
        // Only a stored value of exactly "1" reads as on, and "1" is also passed as the default.
        return "1".equals(
            SharePreferenceHelper.getInstance().getString(GiftSrcSwitchKey.KEY, "1")
        );
    }

    /**
     * 判断是否为特殊礼物
     */
    public static boolean isSpecialGift(String giftId) {
        // Filled on the first call, so the set holds 2452 and 8273 from then on.
        if (com.rensavio.android.data.util.CollectionUtils.isEmpty(specialGiftIds)) {
            specialGiftIds.add("2452");
            specialGiftIds.add("8273");
        }
        return specialGiftIds.contains(giftId);
    }

    /**
     * 判断是否为优先展示的礼物
     */
    public static boolean isPriorityGift(String giftId) {
        // The literal is on the left of equals, so a null giftId yields false rather than
        // throwing. The lucky, combo and top checks work the same way.
        return "8283".equals(giftId)
                || "312".equals(giftId);
    }

    /**
     * 判断是否为免费类礼物
     */
    public static boolean isFreeGift(String giftId) {
        // The free-gift IDs are filled on the first query.
        if (ListUtil.isEmpty(freeGiftIds)) {
            freeGiftIds.add("788");
            freeGiftIds.add("1865");
            freeGiftIds.add("8287");
            freeGiftIds.add("8277");
        }
        return freeGiftIds.contains(giftId);
    }

    /**
     * 判断是否为幸运礼物
     */
    public static boolean isLuckyGift(String giftId) {
        return "8281".equals(giftId)
                || "1295".equals(giftId);
    }

    /**
     * 判断是否为连击礼物
     */
    public static boolean isComboGift(String giftId) {
        return "8277".equals(giftId)
                || "788".equals(giftId);
    }

    /**
     * 判断是否为置顶礼物
     */
    public static boolean isTopGift(String giftId) {
        return "8279".equals(giftId)
                || "1294".equals(giftId);
    }
}
