/*
 * Simulates purchases with an in-memory list of lower-cased product identifiers.
 * purchaseProductWithIdentifier adds an entry only while shouldSimulateInAppPurchases is true, and
 * productIdentiferIsPurchased looks entries up. The list is not persisted and disappears with the
 * process. In debug mode, performStartupTasks clears the purchases stored by TWXPreferences, which
 * are separate from this list.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;

import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class TWXInAppPurchasesKit {
    public static final TWXInAppPurchasesKit INSTANCE = new TWXInAppPurchasesKit();
    private static final String K_DEBUG_IN_APP_PURCHASES = "android-debug";
    /**
     * Shared and unsynchronized. Duplicates can occur because adding does not check for an
     * existing entry.
     */
    private static final ArrayList<String> purchasedProducts = new ArrayList<>();

    private TWXInAppPurchasesKit() {
    }

    public static void deleteDebugPurchases() {
        ArrayList<String> products = purchasedProducts;
        if (products.size() > 0) {
            // Clearing a sublist that spans the whole list empties it.
            products.subList(0, products.size()).clear();
        }
    }

    public static void performStartupTasks(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (TWXDebugKit.INSTANCE.isDebugMode()) {
            TWXLogger.INSTANCE.warn("Debug build, removing all previous purchases");
            TWXPreferences.INSTANCE.removeAllPurchases(context);
        }
    }

    public static boolean productIdentiferIsPurchased(String productIdentifier) {
        Intrinsics.checkNotNullParameter(productIdentifier, "productIdentifier");
        ArrayList<String> products = purchasedProducts;
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        // Adding and lookup both lower-case with the current default locale, so identifiers match
        // regardless of case only while that locale stays the same.
        String lowerCase = productIdentifier.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return products.contains(lowerCase);
    }

    public static void purchaseProductWithIdentifier(String productIdentifier, Context context) {
        Intrinsics.checkNotNullParameter(productIdentifier, "productIdentifier");
        Intrinsics.checkNotNullParameter(context, "context");
        if (shouldSimulateInAppPurchases(context)) {
            ArrayList<String> products = purchasedProducts;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String lowerCase = productIdentifier.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            products.add(lowerCase);
        }
    }

    /**
     * True when the settings flag is on, when the build type equals "android-debug" ignoring case,
     * or when the app identifier matches one of three fixed identifiers ignoring case.
     */
    public static boolean shouldSimulateInAppPurchases(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (TWXReaderSettings.INSTANCE.shouldSimulateAppPurchases(context) || StringsKt.equals(TWXReaderSettings.INSTANCE.appBuildType(), K_DEBUG_IN_APP_PURCHASES, true)) {
            return true;
        }
        String appIdentifier = TWXReaderSettings.INSTANCE.appIdentifier(context);
        return StringsKt.equals(appIdentifier, "eu.man.marine.dieselfacts", true) || StringsKt.equals(appIdentifier, "eu.man.marine.publications", true) || StringsKt.equals(appIdentifier, "com.mandieselturbo.engineprogramme", true);
    }
}
