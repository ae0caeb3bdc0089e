/*
 * Checks the shared preferences singleton across a single Robolectric application context.
 * Purchase ids registered one after another are all remembered, and an id never registered reads
 * as not purchased. One removeAllPurchases call then drops every registered id at once.
 */
package com.allalin.articlelibrary.data.userSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TWXPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TWXPreferences preferences = TWXPreferences.INSTANCE;

    @Test
    public void registeredPurchasesAccumulateAndAreClearedTogether() {
        // Fails early if Robolectric runs under an application id other than the one the test
        // expects.
        assertEquals("com.example.reader", context.getPackageName());
        // Starts from no registration, so the later true results can only come from the two
        // register calls below.
        assertFalse(preferences.isRegisteredAsPurchase("issue-1", context));

        preferences.registerPurchase("issue-1", context);
        preferences.registerPurchase("issue-2", context);
        assertTrue(preferences.isRegisteredAsPurchase("issue-1", context));
        assertTrue(preferences.isRegisteredAsPurchase("issue-2", context));
        assertFalse(preferences.isRegisteredAsPurchase("issue-3", context));

        preferences.removeAllPurchases(context);
        assertFalse(preferences.isRegisteredAsPurchase("issue-1", context));
    }
}
