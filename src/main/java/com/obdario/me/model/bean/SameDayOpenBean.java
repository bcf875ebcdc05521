package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of opening the same-day page with a user (errno, content). */
public class SameDayOpenBean extends BaseBean {
}
