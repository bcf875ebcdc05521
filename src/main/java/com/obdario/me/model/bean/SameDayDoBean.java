package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of the same-day action with a user (errno, content). */
public class SameDayDoBean extends BaseBean {
}
