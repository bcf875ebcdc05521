package com.obdario.picture.util;

public class PicSizeUtil {
}
