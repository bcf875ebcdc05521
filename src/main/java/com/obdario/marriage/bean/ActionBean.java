package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of a relation action (errno, content). */
public class ActionBean extends BaseBean {
}
