package com.obdario.live.entity;

public class LiveRedPacket {
}
