package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** The server's answer to deleting a post: errno 0 when it is gone. */
public class DeleteBlogBean extends BaseBean {
    private static final long serialVersionUID = 1L;
}
