/*
 * Wraps one IntimacyLevelUpgradeBean in data alongside the CommonTagBean members; it has no logic,
 * and data is null until set.
 */
package com.obdario.chat.data.bean;

import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.me.model.bean.CommonTagBean;

public class ReceiveIntimacyLevelAwardResult extends CommonTagBean {

    private IntimacyLevelUpgradeBean data;

    public IntimacyLevelUpgradeBean getData() {
        return data;
    }

    public void setData(IntimacyLevelUpgradeBean data) {
        this.data = data;
    }
}
