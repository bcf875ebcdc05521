package com.rensavio.android.data.db.table.constants;

/**
 * TableNames
 */
public interface TableNames {

    /**
     * 缓存
     */
    String TABLE_APP_CACHE = "tab_app_cache";

    /**
     * 新朋友
     */
    String TABLE_FRIEND_NEW = "tab_friend_new";

    /**
     * 聊天记录
     */
    String TABLE_MESSAGE = "tab_message";

    /**
     * 家族成员
     */
    String TABLE_FAMILY_MEMBER = "tab_family_member";

    /**
     * 聊天列表图钉信息
     */
    String TABLE_NEWCHAT_TOP_MESSAGE = "tab_newchat_top_message";

    /**
     * 广告信息表
     */
    String TABLE_ADINFO = "adinfo";
}
