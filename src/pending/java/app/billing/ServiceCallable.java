/*
 * Runs one remote billing request in a Callable and always returns a Bundle instead of throwing.
 * It reads the service handle under the client's lock and calls R with the stored version, package
 * name, type, id and extra parameters. If the service is missing or the call fails, it builds an
 * error bundle with o0_2.h.
 */
package app.billing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import callbacks.ResponseCallback;

import com.google.android.gms.internal.play_billing.o0_2;

import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
    public final int apiVersion;
    public final BillingConnection client;
    public final String productId;
    public final String productType;
    public final Bundle extraParams;

    public ServiceCallable(BillingConnection client, int apiVersion, String productType, String productId, ResponseCallback listener, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productType = productType;
        this.productId = productId;
        this.extraParams = extraParams;
    }

    @Override
    public final Object call() {
        BillingConnection billingClient = this.client;
        int version = this.apiVersion;
        String type = this.productType;
        String id = this.productId;
        Bundle params = this.extraParams;
        BaseBundle bundle;
        try {
            com.google.android.gms.internal.play_billing.d_2 service;
            // The handle is read under the client's lock so a concurrent disconnect cannot clear
            // it halfway through. The remote call itself then runs outside the lock.
            synchronized (billingClient.lock) {
                service = billingClient.service;
            }
            // With no bound service, the call is never attempted, and the disconnected status is
            // returned with code 119.
            if (service == null) {
                bundle = o0_2.h(BillingStatuses.serviceDisconnected, 119);
            } else {
                String packageName = billingClient.context.getPackageName();
                bundle = ((com.google.android.gms.internal.play_billing.b_2) service).R(version, packageName, type, id, params);
            }
        } catch (DeadObjectException e) {
            String details = ErrorDetails.describe(e);
            bundle = o0_2.h(BillingStatuses.serviceDisconnected, 5);
            // The extra log detail is added only when describe produces text, so the key may be
            // absent from error bundles.
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        } catch (Exception e) {
            String details = ErrorDetails.describe(e);
            bundle = o0_2.h(BillingStatuses.serviceException, 5);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
        }
        return bundle;
    }
}
