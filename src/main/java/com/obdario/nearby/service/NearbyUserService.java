/*
 * Saves nearby user lists into two local stores and reads them back. saveNearbyUsers copies each
 * user's profile into UserDetailTable and, only on a full refresh, replaces the tag's rows in
 * NearbyUserCache. loadNearbyUsers rebuilds the list from those rows joined with the details.
 * cacheUserList writes the same profile details and, on a full refresh, also keeps the whole list
 * as JSON in CacheSetup. The first two methods take the current user id from shared preferences,
 * while cacheUserList takes it from UserManager.
 */
package com.obdario.nearby.service;

import com.rensavio.android.data.db.cache.CacheSetup;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.cache.NearbyUserCache;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.userdetail.db.UserDetailTable;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近用户 Service
 */
public class NearbyUserService {

    /**
     * 保存附近列表数据
     * @param refreshtype 刷新类型  0： 刷新列表
     */
    public void saveNearbyUsers(int refreshtype, List<UserBaseInfo> userBaseInfos, String tag) {
        // Both stores are opened for the user id held in shared preferences under "userid".
        NearbyUserCache yinYuanCache = NearbyUserCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        UserDetailTable userTable = UserDetailTable.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // A full refresh (0) empties the tag first, so the rows inserted below replace the old
        // list. Any other value keeps the existing rows; a page loaded with refreshtype 1, for
        // example, only updates user details.
        if (refreshtype == 0) {
            yinYuanCache.clearByTag(tag);
        }
        GsonParse gsonParse = new GsonParse();
        List<NearByUserEntity> entities = new ArrayList<>();
        // With a null or empty list on a full refresh, the tag is still cleared and saveEntities
        // receives an empty list, which leaves the tag empty.
        if (null != userBaseInfos && userBaseInfos.size() > 0) {
            for (int i = 0; i< userBaseInfos.size();i++) {
                UserBaseInfo userBaseInfo = userBaseInfos.get(i);
                // 每次刷新列表才将数据插入
                if (refreshtype == 0){
                    NearByUserEntity entity = new NearByUserEntity();
                    entity.setTag(tag);
                    entity.setUserid(userBaseInfo.getUserid());
                    entity.setSignsound_show(userBaseInfo.getSignsound_show());
                    // Photo lists are stored as JSON, or as an empty string when ListUtils reports
                    // none, and queryUsersByTag parses them back.
                    if(ListUtils.isNotEmpty(userBaseInfo.getPhoto_list())){
                        entity.setPhoto_list(gsonParse.toJson(userBaseInfo.getPhoto_list()));
                    }else {
                        entity.setPhoto_list("");
                    }
                    if(ListUtils.isNotEmpty(userBaseInfo.getPhotos_list())){
                        entity.setPhotos_list(gsonParse.toJson(userBaseInfo.getPhotos_list()));
                    }else {
                        entity.setPhotos_list("");
                    }
                    entities.add(entity);
                }

                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(userBaseInfo.getUserid());
                userInfo.setNickname(userBaseInfo.getNickname());
                userInfo.setAvatar(userBaseInfo.getAvatar());
                userInfo.setSigntext(userBaseInfo.getSigntext());
                // remark_nearby gets the formatted remark, while remark itself is set to the fixed
                // marker "[nearby]".
                userInfo.setRemark_nearby(StringUtils2.formatRemark(userBaseInfo.getRemark()));
                userInfo.setRemark("[nearby]");
                userInfo.setAge(userBaseInfo.getAge());
                userInfo.setGender(userBaseInfo.getGender());
                userInfo.setSignsound(userBaseInfo.getSignsound());
                userInfo.setDistance(userBaseInfo.getDistance());
                userInfo.setSignsoundtime(userBaseInfo.getSignsoundtime());
                userInfo.setInvisible_list(userBaseInfo.getInvisible_conf());
                userInfo.setCrown(userBaseInfo.getCrown());
                userInfo.setRegistertime(StringUtils2.formatRegisterTime(userBaseInfo.getRegistertime()));
                userInfo.setLocation(userBaseInfo.getLocation());
                userInfo.setNobility_level(userBaseInfo.getNobility_level());
                userInfo.setTruenameverify(userBaseInfo.getTruenameverify());
                userInfo.setAvatar_verify(userBaseInfo.getAvatar_verify());
                userInfo.setCar_icon(userBaseInfo.getCar_icon());
                userInfo.setIs_red_name_list(userBaseInfo.getIs_red_name_list());
                userInfo.setSuper_num_level(userBaseInfo.getSuper_num_level());
                userInfo.setAvatar_frame_image(userBaseInfo.getAvatar_frame_image());
                userInfo.setAvatar_frame_image_anim(userBaseInfo.getAvatar_frame_image_anim());
                // Runs for every refresh type, so details are updated even when the tag rows are
                // left as they are.
                userTable.save(userInfo);
            }
        }
        // Entities are collected through the loop and written in one insertAll after it, so the
        // autoincrement _id keeps the list order.
        if (refreshtype == 0){
            yinYuanCache.saveEntities(entities);
        }
    }

    public List<UserBaseInfo> loadNearbyUsers(String tag){
        NearbyUserCache yinYuanCache = NearbyUserCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // getInstance yields null when the cache has never been built successfully, and an empty
        // list is returned in that case.
        if(null != yinYuanCache){
            return yinYuanCache.queryUsersByTag(tag);
        }
        return new ArrayList<>();
    }

    public void saveUsers(int refreshtype, List<UserBaseInfo> userBaseInfos) {
        cacheUserList(refreshtype, userBaseInfos);
    }

    public void cacheUserList(int refreshtype, List<UserBaseInfo> userBaseInfos) {
        // Null or empty input returns before anything is written, so the CacheSetup JSON from an
        // earlier refresh is kept.
        if(ListUtils.isEmpty(userBaseInfos))return;
        UserDetailTable userTable = UserDetailTable.getInstance(UserManager.getInstance().getUserId());
        // Copies the same profile fields as saveNearbyUsers except super_num_level and the two
        // avatar frame fields, which are left unset here.
        for (UserBaseInfo userBaseInfo : userBaseInfos) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserid(userBaseInfo.getUserid());
            userInfo.setNickname(userBaseInfo.getNickname());
            userInfo.setAvatar(userBaseInfo.getAvatar());
            userInfo.setSigntext(userBaseInfo.getSigntext());
            userInfo.setRemark_nearby(StringUtils2.formatRemark(userBaseInfo.getRemark()));
            userInfo.setRemark("[nearby]");
            userInfo.setAge(userBaseInfo.getAge());
            userInfo.setGender(userBaseInfo.getGender());
            userInfo.setSignsound(userBaseInfo.getSignsound());
            userInfo.setDistance(userBaseInfo.getDistance());
            userInfo.setSignsoundtime(userBaseInfo.getSignsoundtime());
            userInfo.setInvisible_list(userBaseInfo.getInvisible_conf());
            userInfo.setCrown(userBaseInfo.getCrown());
            userInfo.setRegistertime(StringUtils2.formatRegisterTime(userBaseInfo.getRegistertime()));
            userInfo.setLocation(userBaseInfo.getLocation());
            userInfo.setNobility_level(userBaseInfo.getNobility_level());
            userInfo.setTruenameverify(userBaseInfo.getTruenameverify());
            userInfo.setAvatar_verify(userBaseInfo.getAvatar_verify());
            userInfo.setCar_icon(userBaseInfo.getCar_icon());
            userInfo.setIs_red_name_list(userBaseInfo.getIs_red_name_list());
            userTable.save(userInfo);
        }
        if (refreshtype == 0){
            // The full input list, not the UserInfo copies, is serialized and overwrites the
            // previous value under this key.
            String cardListJson = new GsonParse().toJson(userBaseInfos);
            CacheSetup.getInstance().putString("KEY_CARD_LIST_YINYUAN_CACHE", cardListJson);
        }
    }

}
