package com.allalin.articlelibrary.kits;

import android.content.Context;

import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import i5.i;

import java.util.ArrayList;
import java.util.Locale;

import q5.n_2;

/**
 * Simulated purchases are kept in memory only and lost when the process ends. Identifiers are
 * lowercased with the default locale on both add and lookup.
 */
public final class TWXInAppPurchasesKit {
    public static final TWXInAppPurchasesKit INSTANCE = new TWXInAppPurchasesKit();
    private static final String K_DEBUG_IN_APP_PURCHASES = "android-debug";
    private static final ArrayList<String> purchasedProducts = new ArrayList<>();

    private TWXInAppPurchasesKit() {
    }

    public final void deleteDebugPurchases() {
        ArrayList<String> products = purchasedProducts;
        if (products.size() > 0) {
            // Same effect as clear(). The list is emptied even outside debug mode.
            products.subList(0, products.size()).clear();
        }
    }

    public final void performStartupTasks(Context context) {
        i.f(context, "context");
        // Clears the persisted purchases, not the in-memory simulated list.
        if (TWXDebugKit.INSTANCE.isDebugMode()) {
            TWXLogger.INSTANCE.warn("Debug build, removing all previous purchases");
            TWXPreferences.INSTANCE.removeAllPurchases(context);
        }
    }

    public final boolean productIdentiferIsPurchased(String productIdentifier) {
        i.f(productIdentifier, "productIdentifier");
        ArrayList<String> products = purchasedProducts;
        Locale locale = Locale.getDefault();
        i.e(locale, "getDefault(...)");
        String lowerCase = productIdentifier.toLowerCase(locale);
        i.e(lowerCase, "toLowerCase(...)");
        return products.contains(lowerCase);
    }

    public final void purchaseProductWithIdentifier(String productIdentifier, Context context) {
        i.f(productIdentifier, "productIdentifier");
        i.f(context, "context");
        // Outside simulation nothing is recorded, so productIdentiferIsPurchased only reflects
        // simulated purchases.
        if (shouldSimulateInAppPurchases(context)) {
            ArrayList<String> products = purchasedProducts;
            Locale locale = Locale.getDefault();
            i.e(locale, "getDefault(...)");
            String lowerCase = productIdentifier.toLowerCase(locale);
            i.e(lowerCase, "toLowerCase(...)");
            products.add(lowerCase);
        }
    }

    public final boolean shouldSimulateInAppPurchases(Context context) {
        i.f(context, "context");
        // Simulation is on when the setting is enabled, when the build type equals "android-debug"
        // ignoring case, or for the listed app identifiers.
        if (TWXReaderSettings.INSTANCE.shouldSimulateAppPurchases(context) || n_2.i(TWXReaderSettings.INSTANCE.appBuildType(), K_DEBUG_IN_APP_PURCHASES, true)) {
            return true;
        }
        String appIdentifier = TWXReaderSettings.INSTANCE.appIdentifier(context);
        return n_2.i(appIdentifier, "eu.man.marine.dieselfacts", true) || n_2.i(appIdentifier, "eu.man.marine.publications", true) || n_2.i(appIdentifier, "com.mandieselturbo.engineprogramme", true);
    }
}
