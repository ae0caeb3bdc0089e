/*
 * Turns a test-device registration reply into success only when the returned model's result is ok,
 * ignoring case. Every other reply becomes a failure whose message is logged and passed to the
 * wrapped callback.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import retrofit2.Response;
import retrofit2.Call;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class RegisterTestDeviceCallback extends TWXRetrofitBase.TWXCallback<RegisterModel> {
    public RegisterTestDeviceCallback(TWXRetroCallback<RegisterModel> twxRetroCallback) {
        super(twxRetroCallback);
    }

    @Override
    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        RegisterModel model = response.body();
        if (model != null) {
            Intrinsics.checkNotNull(model);
            // StringsKt.equals with ignoreCase set to true also returns false for a null result,
            // which then takes the failure path with the model's error.
            if (StringsKt.equals(model.getResult(), "ok", true)) {
                super.onResponse(call, response);
                return;
            }
        }
        // Reached when the model is null or the result is not "ok". With a null model, the
        // HTTP status message is reported instead.
        String error = response.message();
        if (model != null) {
            Intrinsics.checkNotNull(model);
            error = model.getError();
        }
        // Logging happens before forwarding, so the error is recorded even if the wrapped callback
        // throws.
        TWXLogger.INSTANCE.error(error);
        super.onFailure(call, new RuntimeException(error));
    }
}
