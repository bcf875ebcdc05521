package com.obdario.airdrop.entity;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class CallAirDropBean {
}
