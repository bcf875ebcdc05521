package com.rensavio.obdario.commonlibrary.view.tablayout;

import java.io.Serializable;

/** One tab: the text shown (title) and the key its page is chosen by (name). */
public class CustomTabItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String name;

    public CustomTabItem() {
    }

    /** A tab whose text is also its key. */
    public CustomTabItem(String title) {
        this(title, title);
    }

    public CustomTabItem(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
