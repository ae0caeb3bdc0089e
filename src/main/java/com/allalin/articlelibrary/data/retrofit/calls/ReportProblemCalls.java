/*
 * Submits a problem report to the distribution platform, with the app name, version, current log
 * text and a user message. It takes the application id and support address from the project,
 * falling back to TWXReaderSettings and a fixed address, adds the id to the base values as
 * app_key, and enqueues the report with a TWXCallback. Unlike the other call classes, it is an
 * instance method reached through INSTANCE.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import retrofit2.Call;

import kotlin.collections.MapsKt;

import android.content.Context;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.data.retrofit.TWXDistributionPlatformApi;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXTranslationKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.util.categories.TWXString;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ReportProblemCalls extends TWXRetrofitBase {

    public static final ReportProblemCalls INSTANCE = new ReportProblemCalls();

    private ReportProblemCalls() {
    }

    public final void reportAProblem(Context context, TWXProject project, String appName, String appVersion, String message, TWXRetroCallback<Void> callback) {
        String strApplicationId;
        TWXTranslationKit tWXTranslationKit = TWXTranslationKit.INSTANCE;
        Intrinsics.checkNotNull(context);
        String subject = tWXTranslationKit.translate(context, ResourceIds.string.report_a_problem_email_subject);
        // A null project and a project without a support email both fall back to the fixed default
        // address below.
        String supportEmail2 = project == null ? null : project.getSupportEmail();
        if (supportEmail2 == null) {
            supportEmail2 = "supportlog@publisher.example";
        }
        // The id is taken from the project id first, then from the settings application id; with
        // no project, the settings id is used directly.
        if (project == null) {
            strApplicationId = null;
        } else {
            strApplicationId = project.getId();
            if (strApplicationId == null) {
                strApplicationId = TWXReaderSettings.INSTANCE.applicationId();
            }
        }
        if (strApplicationId == null) {
            strApplicationId = TWXReaderSettings.INSTANCE.applicationId();
        }
        Map<String, String> params = MapsKt.toMutableMap(Companion.getBaseValues(context));
        // app_key is added only for a non-empty id, and it overwrites any app_key already in the
        // base values.
        if (strApplicationId.length() > 0) {
            params.put("app_key", strApplicationId);
        }
        TWXDistributionPlatformApi distributionApi = Companion.getDistributionApi(context, strApplicationId, true);
        Intrinsics.checkNotNull(distributionApi);
        TWXString tWXString = TWXString.INSTANCE;
        // The subject is prefixed with the bracketed full app name, for example "[Reader] "
        // followed by the translated subject. The name, version and log text pass through
        // safeEmptyString first.
        Call<Void> call = distributionApi.reportAProblem(params, supportEmail2, tWXString.safeEmptyString(appName), tWXString.safeEmptyString(appVersion), tWXString.safeEmptyString(TWXLogger.INSTANCE.getLogText()), "1", message, Intrinsics.stringPlus("[" + ((Object) TWXReaderSettings.INSTANCE.fullAppName(context)) + "] ", subject));
        if (call != null) {
            call.enqueue(new TWXRetrofitBase.TWXCallback(callback));
        }
    }
}
