package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer of the code request (SendCodeAsyncTask): errno 0 means the code was sent; content is shown. */
public class VerifycodeBean extends BaseBean {
}
