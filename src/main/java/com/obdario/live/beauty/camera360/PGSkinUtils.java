package com.obdario.live.beauty.camera360;

/** The Camera360 skin beauty tool: the AppConfig key of its downloaded skin file's path. */
public class PGSkinUtils {

    /** AppConfig key of the local path of the skin file. */
    public static final String SKIN_FILE_PATH_KEY = "pg_skin_file_path";
}
