/*
 * Ties one registered result key to lifecycle events: the callback is installed in the registry on
 * start and dropped on stop, and the whole key is unregistered on destroy. On start it also hands
 * the callback any result the registry holds pending for the key.
 */
package activityresult;

import androidx.lifecycle.B_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.z_2;

import contracts.ResultContract;

public final class LauncherLifecycleObserver implements z_2 {
    public final ResultRegistry
            registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract contract;

    public LauncherLifecycleObserver(ResultRegistry registry,
            String key,
            ResultCallback callback,
            ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void c(final B_2 source,
            final s_2 event) {
        if (s_2.ON_START.equals(event)) {
            // Resume previously deactivated callbacks
            registry.keyToCallback.put(key,
                    new CallbackAndContract(contract,
                            callback));
            // Testing with containsKey rather than for null lets a stored null result still be
            // delivered. The entry is removed before the callback runs, so it is handed over only
            // once.
            if (registry.parsedPendingResults.containsKey(key)) {
                Object pendingResult = registry.parsedPendingResults.get(key);
                registry.parsedPendingResults.remove(key);
                callback.onResult(pendingResult);
            }
            // Raw results are parsed through the contract first. This store is checked
            // independently of the one above, so a single start can deliver two results.
            final ResultData pendingResult =
                    (ResultData) registry.pendingResults.getParcelable(key);
            if (pendingResult != null) {
                registry.pendingResults.remove(key);
                callback.onResult(contract.parseResult(pendingResult.data,
                        pendingResult.resultCode));
            }
        } else if (s_2.ON_STOP.equals(event)) {
            registry.keyToCallback.remove(key);
        } else if (s_2.ON_DESTROY.equals(event)) {
            registry.unregister(key);
        }
    }
}
