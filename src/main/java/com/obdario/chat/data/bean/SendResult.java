package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the gift panel's report of what was sent to a user (errno 0 for success, content the
 * text to show).
 */
public class SendResult extends BaseBean {
}
