/*
 * Wraps a registration callback so that a push token is stored only after the platform confirms
 * it. RegisterCalls.register creates it with the token and context. onResponse saves the token and
 * forwards success when the result is ok; otherwise it forwards a failure carrying the model's
 * error or the HTTP code.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import retrofit2.Response;
import retrofit2.Call;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class RegisterCallback extends TWXRetrofitBase.TWXCallback<RegisterModel> {
    /**
     * The context and token are kept from construction so that onResponse can persist the token
     * when the asynchronous reply arrives.
     */
    final Context $context;
    final String $token;

    public RegisterCallback(TWXRetroCallback<RegisterModel> twxRetroCallback, String str, Context context) {
        super(twxRetroCallback);
        this.$token = str;
        this.$context = context;
    }

    @Override
    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        RegisterModel model = response.body();
        // A response without a parsed body is forwarded to the wrapped callback as a failure.
        if (model == null) {
            super.onFailure(call, new RuntimeException("Register failed: HTTP " + response.code()));
            return;
        }
        Intrinsics.checkNotNull(model);
        // The comparison ignores case, so "OK" and "ok" both count as success; any other result,
        // including null, goes to the failure branch.
        if (StringsKt.equals(model.getResult(), "ok", true)) {
            TWXPreferences.INSTANCE.setPushNotificationToken(this.$token, this.$context);
            TWXLogger.INSTANCE.info(Intrinsics.stringPlus("Register succeeded: ", this.$token));
            super.onResponse(call, response);
            return;
        }
        if (model != null) {
            TWXLogger.INSTANCE.error(model.getError());
            Intrinsics.checkNotNull(model);
            String error2 = model.getError();
            super.onFailure(call, new RuntimeException(error2));
        }
    }
}
