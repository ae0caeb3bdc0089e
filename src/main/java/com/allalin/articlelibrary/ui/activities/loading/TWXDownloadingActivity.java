/*
 * Shows a progress screen while a project's data is reloaded, then closes itself with a result.
 * onCreate reads three intent extras: a parcelable project, plus allowClose and reloadData, which
 * both default to true. With a project and reloadData set, it starts an application request and
 * finishes from that request's callback. Otherwise it finishes at once, so there is no path where
 * the screen stays open without a pending request. onBackDispatched uses allowClose to decide
 * whether back can close the screen while it waits.
 */
package com.allalin.articlelibrary.ui.activities.loading;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.ApplicationCalls;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.TWXActivityKit;
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity;
import com.allalin.articlelibrary.ui.base.TWXProgressView;

import kotlin.jvm.internal.Intrinsics;

public final class TWXDownloadingActivity extends TWXBaseActivity {
    private Activity activity;
    private boolean allowClose;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;

        setContentView(ResourceIds.layout.activity_downloading);
        ((TWXProgressView)findViewById(ResourceIds.id.progressBar)).setBarTintColor(Color.GRAY);

        // API 33 added the class-typed getParcelableExtra; older releases only have the untyped
        // form, which is now deprecated.
        if (Build.VERSION.SDK_INT >= 33) {
            setProject((TWXProject) getIntent().getParcelableExtra("project", TWXProject.class));
        } else {
            //noinspection deprecation
            setProject(getIntent().getParcelableExtra("project"));
        }

        allowClose = getIntent().getBooleanExtra("allowClose", true);
        boolean reloadData = getIntent().getBooleanExtra("reloadData", true);

        // The request needs the project's id and entitlement token, so it only runs when a project
        // arrived in the intent.
        if (getProject() != null && reloadData) {
            ApplicationCalls.INSTANCE.application(this, getProject().getId(), getProject().getEntitlementToken(), false, new TWXRetroCallback<Void>() {
                @Override
                public void onResponse(int responseCode, Void res) {
                    // Only a 200 counts as success; any other code, such as 404, finishes with
                    // message 2 instead of 9.
                    if (responseCode == 200) {
                        TWXActivityKit.INSTANCE.finishWithMessage(9, TWXDownloadingActivity.this);
                    } else {
                        TWXActivityKit.INSTANCE.finishWithMessage(2, TWXDownloadingActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    TWXActivityKit.INSTANCE.finishWithError(t.getMessage(), TWXDownloadingActivity.this);
                }
            });
        } else {
            // With reloadData false the request is skipped and the screen reports the same 9 as a
            // successful reload, even when no project was passed.
            if (reloadData) {
                TWXActivityKit.INSTANCE.finishWithError("Project is null", this);
            } else {
                TWXActivityKit.INSTANCE.finishWithMessage(9, this);
            }
        }
    }

    @Override
    public void onDatabaseError(Exception e) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
        // Clearing the decor background lets whatever lies behind this activity show around the
        // layout.
        decorView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onBackDispatched() {
        // When allowClose is false the back event is swallowed, so only the request callback or
        // the branches above can finish the screen.
        if (allowClose) {
            super.onBackDispatched();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }
}
