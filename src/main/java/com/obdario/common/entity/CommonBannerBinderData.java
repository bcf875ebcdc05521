/*
 * Wraps a banner list for one list row; a null list is replaced by an empty one, so getBanners
 * never returns null.
 */
package com.obdario.common.entity;

import java.util.ArrayList;
import java.util.List;

/** The banner row of a list: its banners. */
public class CommonBannerBinderData {

    private final List<CommonBannerBean> banners;

    public CommonBannerBinderData(List<CommonBannerBean> banners) {
        this.banners = banners == null ? new ArrayList<>() : banners;
    }

    public List<CommonBannerBean> getBanners() {
        return banners;
    }
}
