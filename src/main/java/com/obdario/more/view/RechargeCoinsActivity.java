package com.obdario.more.view;

/** The gold coin recharge page under its other name: the same page as RechargeCoinsActivityNew. */
public class RechargeCoinsActivity extends RechargeCoinsActivityNew {
}
