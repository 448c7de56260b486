package com.youth.banner;

/**
 * Stand-in for the Youth banner's constants; only the indicator gravity used.
 */
public class BannerConfig {

    public static final int CENTER = 6;
}
