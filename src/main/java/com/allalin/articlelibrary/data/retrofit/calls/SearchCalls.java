/*
 * Runs search requests synchronously through the search APIs from TWXRetrofitBase, so both methods
 * block and throw IOException on network failure.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Call;

import android.content.Context;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase;
import com.allalin.articlelibrary.data.retrofit.model.SearchModel;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Map;

public final class SearchCalls extends TWXRetrofitBase {
    public static final SearchCalls INSTANCE = new SearchCalls();

    private SearchCalls() {
    }

    /**
     * Returns the raw response; the caller owns its body and must close it after reading the
     * downloaded database.
     */
    public static Response<ResponseBody> downloadSearchDb(Context context, String path, Map<String, String> params) throws IOException {
        Call<ResponseBody> call = Companion.getSearchBufferedApi(context).downloadSearchDb(path, params);
        Intrinsics.checkNotNull(call);
        Response<ResponseBody> response = call.execute();
        Intrinsics.checkNotNullExpressionValue(response, "execute(...)");
        return response;
    }

    public static SearchModel searchSync(Context context, String language, String query, String start) throws IOException {
        Call<SearchModel> call = Companion.getSearchApi(context).search(language, query, start);
        Intrinsics.checkNotNull(call);
        // Retrofit's body() is null for a non-successful status, so callers must handle a null
        // result.
        return (SearchModel) call.execute().body();
    }
}
