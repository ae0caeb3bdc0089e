/*
 * Enqueues push-token and test-device registrations against the distribution platform API.
 * register resolves the API for projectId, sends the token with the application id from
 * TWXReaderSettings, and hands the reply to RegisterCallback, which stores the token on success.
 * registerTestDevice sends the project id and uses RegisterTestDeviceCallback. Unlike
 * PurchaseCalls, neither method catches exceptions, so a null API or a null required argument is
 * thrown to the caller.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import retrofit2.Call;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.TWXDistributionPlatformApi;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterCalls extends TWXRetrofitBase {

    public static final RegisterCalls INSTANCE = new RegisterCalls();

    private RegisterCalls() {
    }

    public static void register(Context context, String projectId, final String token, final TWXRetroCallback<RegisterModel> callback) {
        Intrinsics.checkNotNullParameter(token, "token");
        final String strApplicationId = TWXReaderSettings.INSTANCE.applicationId();
        TWXDistributionPlatformApi distributionApi = Companion.getDistributionApi(context, projectId, true);
        Intrinsics.checkNotNull(distributionApi);
        // The application id fills both of the last two parameters, while projectId only selects
        // which API instance is used.
        Call<RegisterModel> call = distributionApi.registerPushToken(Companion.getBaseValues(context), token, strApplicationId, strApplicationId);
        if (call != null) {
            call.enqueue(new RegisterCallback(callback, token, context));
        }
    }

    public static void registerTestDevice(Context context, TWXProject project, final TWXRetroCallback<RegisterModel> callback) {
        Intrinsics.checkNotNullParameter(project, "project");
        TWXDistributionPlatformApi distributionApi = Companion.getDistributionApi(context, project.getId(), true);
        Intrinsics.checkNotNull(distributionApi);
        // Only the project id is sent besides the base values.
        Call<RegisterModel> call = distributionApi.registerTestDevice(Companion.getBaseValues(context), project.getId());
        if (call != null) {
            call.enqueue(new RegisterTestDeviceCallback(callback));
        }
    }
}
