/*
 * Holds the pop-up's text fields and a list of FamilyItem rows as public fields with getters only;
 * nothing validates, trims or converts the text values.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A family-recommendation pop-up as the server sends it in "popo_info": its title and text, the
 * families offered, and the link its button opens.
 */
public class CommonFamilyRecommendBean implements Serializable {

    /** One family offered. */
    public static class FamilyItem implements Serializable {
        /**
         * Every item field is a string, member_num included, so a caller that needs the count as a
         * number must parse it.
         */
        public String roomid;
        public String name;
        public String logo;
        public String desc;
        public String member_num;
        public String tag;

        public String getRoomid() {
            return roomid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getDesc() {
            return desc;
        }

        public String getMember_num() {
            return member_num;
        }

        public String getTag() {
            return tag;
        }
    }

    public String title;
    public String content;
    public String button;
    public String tag;
    /**
     * list stays null when the answer has no list key, so callers check it before iterating;
     * getList returns this same list, not a copy.
     */
    public List<FamilyItem> list;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    public String getTag() {
        return tag;
    }

    public List<FamilyItem> getList() {
        return list;
    }
}
