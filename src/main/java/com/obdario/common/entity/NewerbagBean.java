/*
 * Models the new-user gift pack response: data holds one NewerbagData, whose list holds the
 * NewerbagItem entries shown in the pack. Every field is a plain string or list taken from the
 * response with no checks, so any of them may be null, including data itself when the server sends
 * none.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The new user's gift pack: title and text, what it holds, and the button that claims or opens it. */
public class NewerbagBean extends BaseBean {

    private NewerbagData data;

    public NewerbagData getData() {
        return data;
    }

    public void setData(NewerbagData data) {
        this.data = data;
    }

    /** The pack. */
    public static class NewerbagData implements Serializable {
        private String title;
        private String desc;
        /**
         * Label of the single button; what a tap does depends on tag below.
         */
        private String button_text;
        /** Link the button opens (claims the pack); empty just closes. */
        private String tag;
        /**
         * Items of the pack in server order; may be null or empty, so callers check before
         * iterating.
         */
        private List<NewerbagItem> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<NewerbagItem> getList() {
            return list;
        }

        public void setList(List<NewerbagItem> list) {
            this.list = list;
        }
    }

    /** One thing in the pack. */
    public static class NewerbagItem implements Serializable {
        private String name;
        private String image;
        /**
         * How many of this item, as text shown as given; it is not parsed here.
         */
        private String num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
