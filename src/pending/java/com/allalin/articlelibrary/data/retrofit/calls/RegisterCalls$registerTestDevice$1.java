package com.allalin.articlelibrary.data.retrofit.calls;

import R5.P_2;
import R5.d_2;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import i5.i;

import q5.n_2;

public final class RegisterCalls$registerTestDevice$1 extends TWXRetrofitBase.TWXCallback<RegisterModel> {
    public RegisterCalls$registerTestDevice$1(TWXRetroCallback<RegisterModel> twxRetroCallback) {
        super(twxRetroCallback);
    }

    @Override
    public void onResponse(d_2<RegisterModel> call, P_2<RegisterModel> response) {
        i.f(call, "call");
        i.f(response, "response");
        RegisterModel model = response.b;
        // A case-insensitive "ok" result forwards the success and stops here.
        if (model != null) {
            i.c(model);
            if (n_2.i(model.getResult(), "ok", true)) {
                super.onResponse(call, response);
                return;
            }
        }
        // Reached when the model is null or the result is not "ok". With a null model, getError()
        // throws a NullPointerException.
        TWXLogger.INSTANCE.error(model.getError());
        i.c(model);
        String error = model.getError();
        super.onFailure(call, new RuntimeException(error));
    }
}
