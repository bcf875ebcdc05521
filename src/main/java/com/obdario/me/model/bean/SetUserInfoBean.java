/*
 * Adds no fields of its own; everything it carries comes from BaseBean.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SetUserInfoBean extends BaseBean {
}
