package tsou.lib.config;

public class StaticConstant {
    /** Screen width in pixels, set by the launcher activity. */
    public static int sWidth;
}
