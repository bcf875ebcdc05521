/*
 * Extends BaseBean with the searched keyword and a list of gif entries. Each ChatGifDataBean
 * carries an id, a name and two ImageBean values, thumb and original. Each ImageBean holds a url
 * with integer width and height. All members are plain getters and setters, so nothing here
 * ensures that data, thumb or original is set.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** Answer of the gif search: the gifs found for the keyword. */
public class ChatGifBean extends BaseBean {
    private String keyword;
    /**
     * Starts null and stays null until setData is called, so readers need a null check before
     * iterating.
     */
    private List<ChatGifDataBean> data;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<ChatGifDataBean> getData() {
        return data;
    }

    public void setData(List<ChatGifDataBean> data) {
        this.data = data;
    }

    /** One gif: its name, the small image the list shows and the full image that is sent. */
    public static class ChatGifDataBean implements Serializable {
        private String id;
        private String name;
        private ImageBean thumb;
        private ImageBean original;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ImageBean getThumb() {
            return thumb;
        }

        public void setThumb(ImageBean thumb) {
            this.thumb = thumb;
        }

        public ImageBean getOriginal() {
            return original;
        }

        public void setOriginal(ImageBean original) {
            this.original = original;
        }
    }

    /** An image: address and size. */
    public static class ImageBean implements Serializable {
        private String url;
        /**
         * Width and height are 0 when never set, so any layout that divides by them must handle
         * zero.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
