package com.allalin.articlelibrary.data.retrofit;

import R5.d_2;

import T5.f_2;
import T5.s_2;
import T5.t_2;

import com.allalin.articlelibrary.data.retrofit.model.SearchModel;

public interface TWXSearchPlatformApi {
    /**
     * All three values are filled into the path or query from these arguments.
     */
    @f_2("search/{project_id}")
    d_2<SearchModel> search(@s_2("project_id") String projectId, @t_2("q") String query, @t_2("device_type") String deviceType);
}
