package com.allalin.articlelibrary.data.retrofit;

import R5.d_2;

import T5.c_2;
import T5.e_2;
import T5.f_2;
import T5.o_2;
import T5.s_2;
import T5.t_2;
import T5.u_2;

import com.allalin.articlelibrary.data.retrofit.model.RegisterModel;
import com.allalin.articlelibrary.data.room.models.relation.TWXProjectWithRelations;

import java.util.HashMap;
import java.util.Map;

public interface TWXDistributionPlatformApi {
    @e_2
    @o_2("register-test-device/{project_id}")
    d_2<RegisterModel> registerTestDevice(@T5.d_2 Map<String, String> map, @s_2("project_id") String projectId);

    @e_2
    @o_2("register-push-token/{id}")
    d_2<RegisterModel> registerPushToken(@T5.d_2 Map<String, String> map, @c_2("token") String token, @s_2("id") String id, @c_2("app_key") String appKey);

    /**
     * omitRawData is sent as an integer query value; extra query entries come from the map.
     */
    @f_2("application/{id}")
    d_2<TWXProjectWithRelations> application(@s_2("id") String id, @u_2 HashMap<String, String> query, @t_2("entitlement_token") String entitlementToken, @t_2("omit_raw_data") int omitRawData);

    /**
     * This overload asks for the .json path and sends no query values.
     */
    @f_2("application/{id}.json")
    d_2<TWXProjectWithRelations> application(@s_2("id") String id);

    @e_2
    @o_2("purchase/{id}")
    d_2<Void> purchase(@T5.d_2 Map<String, String> map, @c_2("transactions") String transactions, @s_2("id") String id, @c_2("app_key") String appKey);

    @e_2
    @o_2("report-a-problem")
    d_2<Void> reportAProblem(@T5.d_2 Map<String, String> map, @c_2("support_email") String supportEmail, @c_2("email") String email, @c_2("report_text") String reportText, @c_2("log") String log, @c_2("use_zendesk") String useZendesk, @c_2("support_ticket_id") String supportTicketId, @c_2("subject") String subject);
}
