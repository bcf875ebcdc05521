package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** The server's answer to a page of the post list: the posts, newest first. */
public class BlogListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    public List<BlogEntity> data;
}
