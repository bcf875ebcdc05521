package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of a special-number search (errno, content). */
public class SuperSearchDataResult extends BaseBean {
}
