package com.allalin.articlelibrary.data.retrofit.calls;

import R5.P_2;
import R5.d_2;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import i5.i;

import q5.n_2;

public final class RegisterCalls$register$1 extends TWXRetrofitBase.TWXCallback<RegisterModel> {
    final Context $context;
    final String $token;

    /**
     * The fields are assigned before the super call, which Java source only allows with flexible
     * constructor bodies.
     */
    public RegisterCalls$register$1(TWXRetroCallback<RegisterModel> twxRetroCallback, String str, Context context) {
        this.$token = str;
        this.$context = context;
        super(twxRetroCallback);
    }

    @Override
    public void onResponse(d_2<RegisterModel> call, P_2<RegisterModel> response) {
        i.f(call, "call");
        i.f(response, "response");
        RegisterModel model = response.b;
        // A response without a parsed body returns silently and never calls the wrapped callback.
        if (model == null) {
            return;
        }
        i.c(model);
        // The result is compared ignoring case, so "OK" also counts as success. Only then is the
        // token saved and success forwarded.
        if (n_2.i(model.getResult(), "ok", true)) {
            TWXPreferences.INSTANCE.setPushNotificationToken(this.$token, this.$context);
            TWXLogger.INSTANCE.info(i.k("Register succeeded: ", this.$token));
            super.onResponse(call, response);
            return;
        }
        if (model != null) {
            TWXLogger.INSTANCE.error(model.getError());
            i.c(model);
            String error2 = model.getError();
            // A result other than "ok" becomes a failure whose message is the server's error text.
            super.onFailure(call, new RuntimeException(error2));
        }
    }
}
