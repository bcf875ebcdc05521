package com.obdario.chat.data.bean;

/** Answer of the love tree request: the page of the pair's tree. */
public class LoveTreeResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
    public String tree_page;

    public String getTree_page() {
        return tree_page;
    }

    public void setTree_page(String tree_page) {
        this.tree_page = tree_page;
    }
}
