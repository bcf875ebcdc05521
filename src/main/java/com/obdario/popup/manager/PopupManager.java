package com.obdario.popup.manager;

import android.content.Context;

/**
 * Follows a recharge from the order to its result: the product last ordered, whether the success
 * tip is still due (shown once per order), and the popup data the server sent after a payment,
 * which makes the gift panel offer the in-place recharge popup.
 */
public final class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();
    private String lastProductId = "";
    private long lastOrderTime;
    private boolean successTipDue;
    private Object rechargePopupData;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the product just ordered ("" when the order failed); a real order makes the success tip due. */
    public synchronized void recordOrder(String productId) {
        lastProductId = productId == null ? "" : productId;
        lastOrderTime = System.currentTimeMillis();
        successTipDue = lastProductId.length() > 0;
    }

    public synchronized String getLastProductId() {
        return lastProductId;
    }

    public synchronized long getLastOrderTime() {
        return lastOrderTime;
    }

    /** True once after each recorded order: the caller then shows the success tip. */
    public synchronized boolean consumeSuccessTip(Context context) {
        if (!successTipDue) {
            return false;
        }
        successTipDue = false;
        return true;
    }

    /** Keeps the popup data the server returned after a payment. */
    public synchronized void show(Object data) {
        rechargePopupData = data;
    }

    public synchronized Object getRechargePopupData() {
        return rechargePopupData;
    }

    /** Whether a recharge popup is known, so recharging may happen in place. */
    public synchronized boolean shouldShowRecharge() {
        return rechargePopupData != null;
    }

    public synchronized void clear() {
        lastProductId = "";
        lastOrderTime = 0;
        successTipDue = false;
        rechargePopupData = null;
    }
}
