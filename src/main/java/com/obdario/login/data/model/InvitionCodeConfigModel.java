package com.obdario.login.data.model;

/**
 * Invite-code settings of the sign-up page (stored invitation-code config, read with Gson): the
 * dialog's title, image and share text, the input hint, and per gender whether a code is required
 * ("1") for new users.
 */
public class InvitionCodeConfigModel {
    private String title;
    private String img_url;
    private String copy_text;
    private String input_desc;
    private IsRequiredNew is_required_new;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public void setCopy_text(String copy_text) {
        this.copy_text = copy_text;
    }

    public String getInput_desc() {
        return input_desc;
    }

    public void setInput_desc(String input_desc) {
        this.input_desc = input_desc;
    }

    public IsRequiredNew getIs_required_new() {
        return is_required_new;
    }

    public void setIs_required_new(IsRequiredNew is_required_new) {
        this.is_required_new = is_required_new;
    }

    /** Whether a new boy / girl must give an invite code: "1" means required. */
    public static class IsRequiredNew {
        private String boy;
        private String girl;

        public String getBoy() {
            return boy;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }
}
