/*
 * Bundles the pieces of a nearby-list result: an ArrayList of banner beans, a notice block, a
 * default-search block, a CupidPopupInfo object and two marriage-condition objects. Each is
 * exposed through a plain getter and setter pair with no logic. It extends BaseBean, so whatever
 * BaseBean declares comes along with these six fields.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.DefaultSearchData;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.util.ArrayList;

public class NearlistBean extends BaseBean {

    /**
     * 广告列表
     */
    private ArrayList<NearbyBannerBean> ad_list;

    /**
     * "同城"、"推荐"Tab下的通知信息
     */
    private NoticeInfoBean notice_info;

    /**
     * Null until setDefault_search runs; nothing here supplies a default.
     */
    private DefaultSearchData default_search;

    /**
     * CupidPopupInfo is used without an import, so it is a class in this same package.
     */
    private CupidPopupInfo cupid_popup_info;

    /**字段描述：恋爱匹配的配置数据*/
    private MarriageConditionsNearlist marriage_conditions;

    /**字段描述：恋爱匹配专属弹窗的文案*/
    private MarriageConditionsPopupData marriage_conditions_popup;

    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList or a
     * subclass, and this getter returns that same instance.
     */
    public ArrayList<NearbyBannerBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(ArrayList<NearbyBannerBean> ad_list) {
        this.ad_list = ad_list;
    }


    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }

    public DefaultSearchData getDefault_search() {
        return default_search;
    }

    public void setDefault_search(DefaultSearchData default_search) {
        this.default_search = default_search;
    }

    public CupidPopupInfo getCupid_popup_info() {
        return cupid_popup_info;
    }

    public void setCupid_popup_info(CupidPopupInfo cupid_popup_info) {
        this.cupid_popup_info = cupid_popup_info;
    }

    public MarriageConditionsNearlist getMarriage_conditions() {
        return marriage_conditions;
    }

    public void setMarriage_conditions(MarriageConditionsNearlist marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }
}
