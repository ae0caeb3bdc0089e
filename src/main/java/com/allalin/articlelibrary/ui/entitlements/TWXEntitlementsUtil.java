/*
 * Builds the URL that opens an entitlements action for a project. The action goes in as a path
 * segment or as a "do" query parameter, depending on the project's URL style.
 * TWXString.addQueryParameter then appends, in turn, an optional caller-supplied variable, device
 * and app identifiers (only when a context is given), device model, colours, versions, a
 * timestamp, platform, the collection id and hide_toolbar. A NullPointerException raised while
 * appending these is logged, and the URL built up to that point is returned.
 */
package com.allalin.articlelibrary.ui.entitlements;

import android.content.Context;
import android.text.TextUtils;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXColorKit;
import com.allalin.articlelibrary.kits.TWXDateKit;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.TWXTranslationKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.util.categories.TWXString;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TWXEntitlementsUtil {

    private TWXEntitlementsUtil() {
    }

    public static final TWXEntitlementsUtil INSTANCE = new TWXEntitlementsUtil();

    /**
     * Passes empty variable name and value, so the optional-variable step of the full overload is
     * skipped.
     */
    public static String urlForAction(TWXProject project, TWXCollection collection, String action, Context context) {
        Intrinsics.checkNotNullParameter(project, "project");
        return urlForAction(project, collection, action, "", "", context);
    }

    public static String urlForAction(TWXProject project, TWXCollection collection, String action, String variableName, String variableValue, Context context) {

        Intrinsics.checkNotNullParameter(project, "project");

        String str;
        String entitlementsUrl = project.getEntitlementsUrl();
        String entitlementsUrlStyle = project.getEntitlementsUrlStyle();
        String navBarBackgroundColor = project.getNavBarBackgroundColor();
        String navBarForegroundColor = project.getNavBarForegroundColor();
        String navBarTintColor = project.getNavBarTintColor();

        // TextUtils.isEmpty is true for null as well as "", so a missing style means query style.
        if (TextUtils.isEmpty(entitlementsUrlStyle)) {
            entitlementsUrlStyle = "query";
        }

        if (Intrinsics.areEqual(entitlementsUrlStyle, "path")) {
            // A null entitlements URL fails this check outside the try block, so the exception
            // reaches the caller instead of being logged.
            Intrinsics.checkNotNull(entitlementsUrl);
            if (!StringsKt.endsWith(entitlementsUrl, "/", false)) {
                entitlementsUrl = entitlementsUrl + "/";
            }
            str = entitlementsUrl + action;
        } else {
            TWXString stringKit = TWXString.INSTANCE;
            Intrinsics.checkNotNull(entitlementsUrl);
            Intrinsics.checkNotNull(action);
            str = stringKit.addQueryParameter(entitlementsUrl, "do", action);
        }

        // The variable is added only when both name and value are non-empty; a name with no value
        // is dropped.
        if (!TextUtils.isEmpty(variableName) && !TextUtils.isEmpty(variableValue)) {
            TWXString stringKit = TWXString.INSTANCE;
            Intrinsics.checkNotNull(variableName);
            Intrinsics.checkNotNull(variableValue);
            str = stringKit.addQueryParameter(str, variableName, variableValue);
        }

        // Everything from here is inside the try, so a null uuid or colour stops the chain and the
        // parameters after it are never appended.
        try {
            // Without a context, uuid, app_id, app_version and language are left out, but the
            // context-free parameters below are still added.
            if (context != null) {
                TWXString stringKit = TWXString.INSTANCE;
                TWXDeviceKit twxDeviceKit = TWXDeviceKit.INSTANCE;
                String uuid = twxDeviceKit.getUUID(context);
                Intrinsics.checkNotNull(uuid);
                str = stringKit.addQueryParameter(str, "uuid", uuid);
                TWXReaderSettings settings = TWXReaderSettings.INSTANCE;
                str = stringKit.addQueryParameter(str, "app_id", settings.appIdentifier(context));
                str = stringKit.addQueryParameter(str, "app_version", settings.appVersion(context));
                str = stringKit.addQueryParameter(str, "language", TWXTranslationKit.INSTANCE.translate(context, ResourceIds.string.app_language));
            }

            TWXString stringKit = TWXString.INSTANCE;
            String twxDeviceModel = TWXDeviceKit.INSTANCE.twxDeviceModel();
            str = stringKit.addQueryParameter(str, "deviceModel", twxDeviceModel);
            Intrinsics.checkNotNull(navBarBackgroundColor);
            // "color" gets the raw background string, while the three navBar parameters below get
            // parseCleanColor's output.
            str = stringKit.addQueryParameter(str, "color", navBarBackgroundColor);
            str = stringKit.addQueryParameter(str, "twixl_version", String.valueOf(TWXReaderSettings.INSTANCE.twixlVersionAsInt()));
            str = stringKit.addQueryParameter(str, "ts", String.valueOf(TWXDateKit.INSTANCE.getUnixTimestamp()));
            str = stringKit.addQueryParameter(str, "platform", "android");
            TWXColorKit kit = TWXColorKit.INSTANCE;
            Intrinsics.checkNotNull(navBarForegroundColor);
            str = stringKit.addQueryParameter(str, "navBarForegroundColor", kit.parseCleanColor(navBarForegroundColor));
            str = stringKit.addQueryParameter(str, "navBarBackgroundColor", kit.parseCleanColor(navBarBackgroundColor));
            Intrinsics.checkNotNull(navBarTintColor);
            str = stringKit.addQueryParameter(str, "navBarTintColor", kit.parseCleanColor(navBarTintColor));

            // collection_id is appended only when a collection is given.
            if (collection != null) {
                str = stringKit.addQueryParameter(str, "collection_id", collection.getId());
            }

            str = stringKit.addQueryParameter(str, "hide_toolbar", "1");
        } catch (NullPointerException e) {
            TWXLogger.INSTANCE.error(e);
        }

        // str is assigned on both branches of the style check, so this holds unless
        // addQueryParameter itself returned null.
        Intrinsics.checkNotNull(str);
        return str;
    }

}
