package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;

/** Loads The rules of the match game. (/match_rule.php) */
public class MatchRuleTask extends MatchPostTask<MatchRuleBean> {

    public MatchRuleTask(AsyncCallback<MatchRuleBean> callback) {
        super("/match_rule.php", MatchRuleBean.class, callback);
    }
}
