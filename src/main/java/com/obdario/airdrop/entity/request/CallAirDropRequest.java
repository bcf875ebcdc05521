package com.obdario.airdrop.entity.request;

public class CallAirDropRequest {
}
