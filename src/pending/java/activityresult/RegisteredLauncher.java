/*
 * Launches the activity result registered under one key: it looks up the key's request code in the
 * registry, marks the key as launched, and passes the code, contract, input and options to the
 * registry's onLaunch.
 */
package activityresult;

import contracts.ResultContract;
import options.LaunchOptions;

/**
 * Launches a registered activity result through its registry.
 */
public final class RegisteredLauncher extends ReloadCallback {
    // Launch variant; every variant launches the same way
    public final int kind;
    public final ResultRegistry
            registry;
    public final String key;
    public final ResultContract contract;

    public RegisteredLauncher(final ResultRegistry registry,
            final String key,
            final ResultContract contract,
            final int kind) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public void launch(final Object input,
            final LaunchOptions options) {
        final Integer innerCode = (Integer) registry.keyToRequestCode.get(key);
        // No request code is stored for the key, so launching fails before launchedKeys is
        // touched.
        if (innerCode == null) {
            throw new IllegalStateException("Attempting to launch an unregistered "
                    + "ActivityResultLauncher with contract " + contract + " and input "
                    + input + ". You must ensure the ActivityResultLauncher is registered before"
                    + " calling launch().");
        }
        registry.launchedKeys.add(key);
        try {
            registry.onLaunch(innerCode, contract, input, options);
        } catch (final Exception e) {
            registry.launchedKeys.remove(key);
            throw e;
        }
    }

    public void unregister() {
        registry.unregister(key);
    }
}
