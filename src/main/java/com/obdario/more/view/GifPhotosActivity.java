package com.obdario.more.view;

import com.obdario.view.BaseActivity;

import java.io.Serializable;

/**
 * Shows an animated picture of a chat full screen (opened with "gifImageBean"). The code only
 * names it and its extra; it is an activity with nothing more yet.
 */
public class GifPhotosActivity extends BaseActivity {

    /** The animated picture to show. */
    public static class GifImageBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }

        public void setGifPath(String gifPath) {
            this.gifPath = gifPath;
        }
    }
}
