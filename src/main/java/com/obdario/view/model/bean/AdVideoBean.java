package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The server's answer for a rewarded video of a scene: the ad ids per platform (ad_id/pre_ad_id
 * for the default platform, zj_* for platform 3, gdt_* for platform 4; pre_* is the id to preload
 * next), the permission trigger, and what the reward popup shows after the video closes
 * (style_type "1": the sign-in style popup; otherwise the reward dialog).
 */
public class AdVideoBean extends BaseBean {
    public String ad_id;
    public String pre_ad_id;
    public String zj_ad_id;
    public String zj_pre_ad_id;
    public String gdt_ad_id;
    public String gdt_pre_ad_id;
    public String trigger;

    public String style_type;
    public String icon;
    public String desc;
    public String button_desc;
    public String tag;
    public String double_desc;
    public String tag_text_icon;
}
