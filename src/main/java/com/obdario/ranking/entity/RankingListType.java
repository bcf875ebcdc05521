/*
 * Holds a ranking list's type and shown title as serializable fields. There is an empty
 * constructor and one that sets both values.
 */
package com.obdario.ranking.entity;

public class RankingListType implements java.io.Serializable {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RankingListType() {
    }

    public RankingListType(String type, String title) {
        this.type = type;
        this.title = title;
    }
}
