/*
 * Holds a single public log tag string and no other members.
 */
package com.obdario.common.util;

public class TianyiConstants {


    public static final String TAG = "TianyiUtils";


}
