package com.allalin.articlelibrary.data.userSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * Handles user settings.
 *
 * This class uses {@link android.content.SharedPreferences}
 * to store settings. Settings are kept on device.
 */
public final class TWXPreferences {

    /**
     * Single shared instance; the constructor is private, so this is the only way to reach the
     * settings.
     */
    @NotNull
    public static final TWXPreferences INSTANCE = new TWXPreferences();

    private TWXPreferences() {
    }

    /**
     * Returns the default {@link SharedPreferences} of the app.
     *
     * @return {@link SharedPreferences}
     */
    private static SharedPreferences getPreferences(@NotNull Context context) {
        // All settings live in one file named after the package plus "_preferences", private to
        // the app. Every getter and setter goes through here, so changing the name loses all
        // stored values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Getter for pushNotificationToken value.
     *
     * @return the push token.
     */
    @NotNull
    public static String pushNotificationToken(@NotNull Context context) {

        // Returns an empty string, not null, when no token has been stored yet.
        return stringWithName("kPushNotificationToken", context);
    }

    /**
     * Setter for pushNotificationToken value.
     *
     * @param value The push token.
     */
    public static void setPushNotificationToken(@NotNull String value, @NotNull Context context) {

        setString("kPushNotificationToken", value, context);
    }

    /**
     * Setter to set a preference as a String.
     *
     * @param name  The name of the preference.
     * @param value The new String value for the preference.
     */
    @SuppressLint("ApplySharedPref")
    private static void setString(final @NotNull String name, final @NotNull String value, @NotNull Context context) {

        // apply() writes to disk in the background, so a crash right after the call can lose the
        // value, though reads in this process see it at once.
        getPreferences(context).edit().putString(name, value).apply();
    }

    /**
     * Getter to retrieve the analytics Bool preference.
     */
    private static boolean boolWithName(@NotNull Context context) {

        // Defaults to true, so analytics are on until the user turns them off.
        return getPreferences(context).getBoolean("kPreferenceAllowAnalytics", true);
    }

    /**
     * Getter to retrieve the system bar height Int preference.
     */
    private static int intWithName(@NotNull Context context) {

        // Returns 0 until a height has been stored; this class only reads this key and never
        // writes it.
        return getPreferences(context).getInt("kSystemBarHeight", 0);
    }

    /**
     * Getter to retrieve a String preference by name.
     */
    private static String stringWithName(@NotNull String name, @NotNull Context context) {

        return getPreferences(context).getString(name, "");
    }

    /**
     * Enables or disables the sending of analytics data.
     *
     * @param sendAnalyticsData Enable or disable the sending of analytics data
     */
    private static void setBool(boolean sendAnalyticsData, @NotNull Context context) {

        getPreferences(context).edit().putBoolean("kPreferenceAllowAnalytics", sendAnalyticsData).apply();
    }


    public static boolean shouldSimulateAppPurchases(@NotNull Context context) {

        // Defaults to true when the key was never written.
        return getPreferences(context).getBoolean("kshouldSimulateAppPurchases", true);
    }

    public static boolean sendAnalyticsData(@NotNull Context context) {

        return boolWithName(context);
    }

    public static void setSendAnalyticsData(boolean sendAnalyticsData, @NotNull Context context) {

        setBool(sendAnalyticsData, context);
    }

    public static int systemBarHeight(@NotNull Context context) {

        return intWithName(context);
    }

    public static String settingsChecksum(@NotNull Context context) {

        // The empty-string default means this is non-null unless a null was stored under the key.
        String checksum = stringWithName("kSettingsChecksum", context);

        Objects.requireNonNull(checksum);
        // Lowercases with the device locale, so the result can vary by locale for non-ASCII
        // letters.
        String current = checksum.toLowerCase(Locale.getDefault());

        return current;
    }

    public static boolean isTwixlPreviewPublication(@NotNull Context context) {

        // A publication counts as a non-preview one until this flag is set.
        return getPreferences(context).getBoolean("twxPreviewPublication", false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setTwixlPreviewPublication(boolean twixlPreviewPublication, @NotNull Context context) {

        getPreferences(context).edit().putBoolean("twxPreviewPublication", twixlPreviewPublication).apply();
    }


    /**
     * Purchases that are registered locally
     */
    private static Set<String> registeredPurchases(@NotNull Context context) {

        // Null when nothing has been registered yet or after removeAllPurchases; callers must
        // handle null.
        return getPreferences(context).getStringSet("purchases", null);
    }

    public static boolean isRegisteredAsPurchase(String purchaseIdentifier, @NotNull Context context) {

        Set<String> registeredPurchases = registeredPurchases(context);
        // A missing set means no purchase is registered.
        return registeredPurchases != null && registeredPurchases.contains(purchaseIdentifier);
    }

    public static void registerPurchase(String purchaseIdentifier, @NotNull Context context) {

        Set<String> registeredPurchases = registeredPurchases(context);
        if (registeredPurchases == null) {
            registeredPurchases = new HashSet<>();
        } else {
            // The stored set must not be changed in place, or the change is not saved
            registeredPurchases = new HashSet<>(registeredPurchases);
        }

        // Adding an identifier that is already present leaves the set unchanged.
        registeredPurchases.add(purchaseIdentifier);

        getPreferences(context).edit().putStringSet("purchases", registeredPurchases).apply();
    }

    public static void removeAllPurchases(@NotNull Context context) {

        // Removing the key makes registeredPurchases return null again.
        getPreferences(context).edit().remove("purchases").apply();
    }

    /**
     * The user last entered email for problem reporting
     */
    public static String lastReportAProblemEmail(@NotNull Context context) {

        return stringWithName("kPreferenceLastReportAProblemEmail", context);
    }

    public static void setLastReportAProblemEmail(@NotNull String value, @NotNull Context context) {

        setString("kPreferenceLastReportAProblemEmail", value, context);
    }
}
