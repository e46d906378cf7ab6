/*
 * Holds app-wide settings that other classes read: ad unit IDs and on/off switches, the
 * push-service app ID, the interstitial interval, contact and store entries, an exit key and the
 * audio file suffix. Everything is static, so it is read without creating an instance.
 */
package com.velnobex.ayoub;

public class Configs {
    //* Admob IDs
    public static final String APP_OPEN_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    //* Services [ admob - onesignal ]
    public static Boolean SHOW_OPEN_APP = true;
    public static Boolean SHOW_BANNER = true;
    /**
     * The feature switches are not final, unlike the IDs, so code can change them while the app
     * runs.
     */
    public static Boolean SHOW_INTERSTITIAL = true;
    public static boolean ENABLED_ONESIGNAL = true;
    //* OneSignal ID
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";


    //* interstitial
    public static final int ADS_INTERVAL = 3;

    //* Email
    public static final String MAIL = "contact@example.com";

    //* Apps
    public static final String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=samplestudio";
    public static final String PRIVACY_POLICY = "https://sites.google.com/view/samplestudio/home";

    public static final int KEY_EXIT = 2;

    /**
     * Appended to each DataModel song name to form both the asset file name read for durations and
     * the songPath set on a row tap.
     */
    public static final String FILE_TYPE=".mp3";
}
