package tsou.lib.config;

import android.view.Gravity;

public class TsouConfig {
    /** The data server; by default the stand-in in stubs/ on this machine. */
    public static String SERVER = "http://localhost:8080/";

    /** Whether the AD banner's title, points, navigator and point position below are applied. */
    public static boolean AD_COMPATIBLE = true;
    public static boolean AD_HAS_TITLE = true;
    public static boolean AD_HAS_POINTS = true;
    public static boolean AD_NAV_ABLE = false;
    public static int AD_POINTS_POSITION = Gravity.BOTTOM | Gravity.RIGHT;
    public static boolean AD_AUTO_SCROLL = true;
}
