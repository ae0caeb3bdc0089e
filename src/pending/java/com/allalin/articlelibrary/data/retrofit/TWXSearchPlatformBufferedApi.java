package com.allalin.articlelibrary.data.retrofit;

import B5.Q_2;

import R5.d_2;

import T5.f_2;
import T5.s_2;
import T5.u_2;

import java.util.Map;

public interface TWXSearchPlatformBufferedApi {
    /**
     * The search database comes back as a raw body for the caller to read.
     */
    @f_2("download/{project_id}")
    d_2<Q_2> downloadSearchDb(@s_2("project_id") String projectId, @u_2 Map<String, String> query);
}
