package com.obdario.live.utils;

public class ViewAnimUtils {
}
