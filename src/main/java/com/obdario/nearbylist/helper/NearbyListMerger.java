package com.obdario.nearbylist.helper;

import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * Puts the extra rows of a nearby page among its users: advert banners (the first after the
 * third user, then after every sixth) and the notice row at the top.
 */
public final class NearbyListMerger {
    private static final int FIRST_AD_INDEX = 3;
    private static final int AD_SPACING = 6;

    private NearbyListMerger() {
    }

    public static void mergeAds(List<NearbyBannerBean> ads, List<UserBaseInfo> users) {
        if (ads == null || users == null) {
            return;
        }
        int index = FIRST_AD_INDEX;
        for (NearbyBannerBean ad : ads) {
            UserBaseInfo row = new UserBaseInfo();
            row.setNearbyBannerBean(ad);
            row.setItemType(2);
            users.add(Math.min(index, users.size()), row);
            index += AD_SPACING + 1;
        }
    }

    public static void insertNotice(NoticeInfoBean notice, List<UserBaseInfo> users) {
        if (notice == null || users == null) {
            return;
        }
        UserBaseInfo row = new UserBaseInfo();
        row.setNoticeInfoBean(notice);
        row.setItemType(3);
        users.add(0, row);
    }
}
