package settings;

/**
 * App-wide switches read by the screens and the ads code.
 */
public final class VideoSettings
{
    public static String appName = "";
    public static boolean firstRunDone = false;
    public static boolean loadingFromApp = false;
    public static boolean rewardedAdsEnabled = true;
    public static boolean useSensorRotation = false;
    public static boolean showAds = true;

    private VideoSettings() {
    }
}
