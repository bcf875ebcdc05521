package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/** Answer to the match rules request (errno, and the rules as content). */
public class MatchRuleBean extends BaseBean {
}
