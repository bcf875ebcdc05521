package com.obdario.airdrop.entity.request;

/** TODO(hchat): skeleton only (name and nested types); members not written yet. */
public class CallAirDropRequest {
}
