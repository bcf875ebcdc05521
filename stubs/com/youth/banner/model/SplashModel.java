/*
 * Stands in for the banner library's SplashModel: one page of the welcome banner, a Lottie animation (asset file
 * name) with a large and a small line of text.
 */
package com.youth.banner.model;

import java.io.Serializable;

public class SplashModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String lottieUrl;
    public String textLarge;
    public String textSmall;
}
