/*
 * Extends BaseBean with two picture strings, left_pic and right_pic, each null until set. Whatever
 * BaseBean supplies comes along unchanged.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CheckAuthBean extends BaseBean {
    private String left_pic;
    private String right_pic;

    public String getLeft_pic() {
        return left_pic;
    }

    public String getRight_pic() {
        return right_pic;
    }

    public void setLeft_pic(String left_pic) {
        this.left_pic = left_pic;
    }

    public void setRight_pic(String right_pic) {
        this.right_pic = right_pic;
    }
}
