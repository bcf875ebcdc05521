package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of the special-number home page (errno, content). */
public class SuperNumIndexResult extends BaseBean {
}
