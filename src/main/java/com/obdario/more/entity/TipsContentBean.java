/*
 * Wraps a single tips text. The no-argument constructor leaves it null, and the other one sets it
 * at creation.
 */
package com.obdario.more.entity;

public class TipsContentBean implements java.io.Serializable {
    private String tips_content;

    public String getTips_content() {
        return tips_content;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }

    public TipsContentBean() {
    }

    public TipsContentBean(String tips_content) {
        this.tips_content = tips_content;
    }
}
