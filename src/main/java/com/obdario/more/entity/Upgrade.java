package com.obdario.more.entity;

/**
 * The newest version as the version check answered it. update: 0 up to date, 1 optional upgrade,
 * 2 required upgrade.
 */
public class Upgrade {
    public static int update;
    public static String version;
    public static String title;
    public static String update_desc;
    public static String downurl;
    /** An upgrade download is running. */
    public static boolean isDownloading;
}
