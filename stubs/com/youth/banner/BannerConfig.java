// Stand-in for youth Banner v1's BannerConfig (com.youth.banner, v1 not served): the style and indicator
// gravity values the code passes.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
