package com.obdario.common.entity;

import java.io.Serializable;

/**
 * The red-dot settings list the after-login config carries (AfterBean.redpoint_set_list). No
 * code reads its entries yet, so it holds none of them.
 */
public class RedPointBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
