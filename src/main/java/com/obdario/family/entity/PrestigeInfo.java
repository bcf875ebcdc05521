/*
 * Holds prestige figures as six strings: the current level and value, the next level and value,
 * and two rankings. Nothing computes one from another.
 */
package com.obdario.family.entity;

public class PrestigeInfo implements java.io.Serializable {
    private String index_level;
    /**
     * Both values are text, so any arithmetic between them, such as a difference, needs parsing
     * first and a guard for null or non-numeric strings.
     */
    private String index_value;
    private String next_level;
    private String next_value;
    /**
     * The rankings are also text, and an absent ranking reads as null.
     */
    private String sum_ranking;
    private String week_ranking;

    public String getIndex_level() {
        return index_level;
    }

    public void setIndex_level(String index_level) {
        this.index_level = index_level;
    }

    public String getIndex_value() {
        return index_value;
    }

    public void setIndex_value(String index_value) {
        this.index_value = index_value;
    }

    public String getNext_level() {
        return next_level;
    }

    public void setNext_level(String next_level) {
        this.next_level = next_level;
    }

    public String getNext_value() {
        return next_value;
    }

    public void setNext_value(String next_value) {
        this.next_value = next_value;
    }

    public String getSum_ranking() {
        return sum_ranking;
    }

    public void setSum_ranking(String sum_ranking) {
        this.sum_ranking = sum_ranking;
    }

    public String getWeek_ranking() {
        return week_ranking;
    }

    public void setWeek_ranking(String week_ranking) {
        this.week_ranking = week_ranking;
    }

}
