package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of a special-number zone of a type (errno, content). */
public class SuperNumSubZoneResult extends BaseBean {
}
