package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer with the payment data of a special number (errno, content). */
public class SuperNumberPayDataBean extends BaseBean {
}
