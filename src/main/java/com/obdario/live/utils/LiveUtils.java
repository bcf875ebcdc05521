package com.obdario.live.utils;

public class LiveUtils {
}
