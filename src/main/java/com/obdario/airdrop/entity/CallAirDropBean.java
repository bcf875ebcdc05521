package com.obdario.airdrop.entity;

public class CallAirDropBean {
}
