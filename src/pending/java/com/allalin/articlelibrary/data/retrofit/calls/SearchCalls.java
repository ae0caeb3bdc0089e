package com.allalin.articlelibrary.data.retrofit.calls;

import B5.Q_2;

import R5.P_2;
import R5.d_2;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.SearchModel;

import i5.i;

import java.io.IOException;
import java.util.Map;

public final class SearchCalls extends TWXRetrofitBase {
    public static final SearchCalls INSTANCE = new SearchCalls();

    private SearchCalls() {
    }

    /**
     * Synchronous: blocks the calling thread and throws IOException on network failure. The caller
     * owns and must close the returned body.
     */
    public final P_2<Q_2> downloadSearchDb(Context context, String path, Map<String, String> params) throws IOException {
        d_2<Q_2> call = Companion.getSearchBufferedApi(context).downloadSearchDb(path, params);
        i.c(call);
        P_2<Q_2> response = call.d();
        i.e(response, "execute(...)");
        return response;
    }

    /**
     * Synchronous. Returns null when the response has no parsed body, for example on an error
     * status.
     */
    public final SearchModel searchSync(Context context, String language, String query, String start) throws IOException {
        d_2<SearchModel> call = Companion.getSearchApi(context).search(language, query, start);
        i.c(call);
        return (SearchModel) call.d().b;
    }
}
