package com.allalin.articlelibrary.data.retrofit;

import B5.Q_2;

import R5.d_2;

import T5.f_2;
import T5.s_2;
import T5.u_2;

import java.util.Map;

/**
 * Returns raw response bodies, so the caller reads and closes each stream.
 */
public interface TWXDistributionPlatformBufferedApi {
    @f_2("resources/{project_id}")
    d_2<Q_2> resources(@s_2("project_id") String projectId, @u_2 Map<String, String> query);

    @f_2("download/{project_id}/{content_item_id}")
    d_2<Q_2> uriForDownload(@s_2("project_id") String projectId, @s_2("content_item_id") String contentItemId, @u_2 Map<String, String> query);
}
