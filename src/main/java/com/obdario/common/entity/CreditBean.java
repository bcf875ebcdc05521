/*
 * Carries the response's data object, which holds the coin data. Nothing sets defaults, so data
 * itself and every CreditData field may be null when the server leaves them out.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/** The user's coins as the recharge page shows them. */
public class CreditBean extends BaseBean {
    private CreditData data;

    public CreditData getData() {
        return data;
    }

    public void setData(CreditData data) {
        this.data = data;
    }

    /** Coins, the line under them and the coin icon. */
    public static class CreditData implements Serializable {
        /**
         * The coin count comes as text, not as a number, so it is shown or parsed by callers as
         * given.
         */
        private String goldcoin;
        private String gold_slogan;
        private String icon;

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public String getGold_slogan() {
            return gold_slogan;
        }

        public void setGold_slogan(String gold_slogan) {
            this.gold_slogan = gold_slogan;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
