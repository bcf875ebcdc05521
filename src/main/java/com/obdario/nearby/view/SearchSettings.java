/*
 * Keeps the per-user search-filter preferences in one lazily created singleton, with every
 * per-user key built by appending the current user id. Whether the user is searching is read
 * through PreferenceHelper, while the filter values are written through SharePreferenceHelp, so
 * two separate stores are involved. resetSearchFilters writes default values unless that searching
 * flag is 1, and a login call skips that check. The two save methods write only while the flag is
 * not 1, and return whether they wrote.
 */
package com.obdario.nearby.view;

import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

public class SearchSettings {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed object,
     * as double-checked locking requires.
     */
    private volatile static SearchSettings instance;

    public static SearchSettings getInstance() {
        // The first check avoids taking the lock once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SearchSettings.class) {
                if (instance == null) {
                    instance = new SearchSettings();
                }
            }
        }
        return instance;
    }

    private SearchSettings() {
    }

    /**
     * Passing true, as from a login, forces the reset even while the searching flag is 1. Every
     * key except "avatarstatus" is suffixed with the current user id.
     */
    public void resetSearchFilters(boolean fromLogin) {
        if (1 == PreferenceHelper.getInstance().getInt("key_is_search_" + UserManager.getInstance().getUserId()) && !fromLogin) {
            return;
        }

        // The age selection is copied from the stored age limit, so the selected range starts
        // equal to the whole limit. With no limit stored, the pipe-separated "18|80" is used.
        String searchAgeLimit = PreferenceHelper.getInstance().getString("key_search_age_limit_" + UserManager.getInstance().getUserId(), "18|80");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), searchAgeLimit);
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "150|200");
        CommonUtils.resetSearchOptions();
        // The area key is removed outright, while hometown is kept as an empty string.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + UserManager.getInstance().getUserId());
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), "");
        int avatarstatus = CommonUtils.getAvatarVerifyDefault();
        // "avatarstatus" has no user-id suffix, so this one value is shared by every user on the
        // device.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", avatarstatus);
        String searchSex = CommonUtils.getSearchGender();
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserManager.getInstance().getUserId(), searchSex);
        // Income, education and university each have a value key and a name key, and both are set
        // to the same literal.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_" + UserManager.getInstance().getUserId(), "不限");
    }

    /**
     * Returns true only when the value was written, which lets the caller tell whether the
     * searching flag blocked it.
     */
    public boolean saveSexIfNotSearching(String sex) {
        if (!isSearching()) {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserManager.getInstance().getUserId(), sex);
            return true;
        }
        return false;
    }

    /**
     * Only the exact value 1 means searching; any other stored value counts as not searching.
     */
    public boolean isSearching() {
        int searched = PreferenceHelper.getInstance().getInt("key_is_search_" + UserManager.getInstance().getUserId());
        return 1 == searched;
    }

    public boolean saveAgeSelectedIfNotSearching(String age) {
        if (!isSearching()) {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), age);
            return true;
        }
        return false;
    }
}
