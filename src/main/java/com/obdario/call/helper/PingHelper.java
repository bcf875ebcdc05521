package com.obdario.call.helper;

public class PingHelper {
}
