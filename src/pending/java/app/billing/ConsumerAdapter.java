/*
 * Forwards each accepted BillingStatus to one of two listener types stored in target, chosen by
 * kind. Kind 0 calls a ResultListListener with a fresh empty list, and every other kind calls a
 * BillingResultListener.
 */
package app.billing;

import com.allalin.articlelibrary.data.purchase.BillingResultListener;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {

    public final int kind;
    public final Object target;

    public ConsumerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object item) {
        switch (this.kind) {
            case 0:
                BillingStatus status = (BillingStatus) item;
                // The status is delivered with an empty list, never with results.
                ArrayList list = new ArrayList();
                ((ResultListListener) this.target).onResult(status, list);
                return;
            default:
                ((BillingResultListener) this.target).onBillingResult((BillingStatus) item);
                return;
        }
    }
}
