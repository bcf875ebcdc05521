package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of paying for a special number (errno, content). */
public class SuperNumberDoPayBean extends BaseBean {
}
