package activityresult;

import options.LaunchOptions;

/**
 * A launcher for a previously-registered activity result.
 */
public abstract class ReloadCallback {
    /**
     * Launches the activity result registered with this launcher.
     *
     * @param input The type-specific input to the activity contract.
     * @param options Options for the launch, may be null.
     */
    public abstract void launch(Object input,
            LaunchOptions options);
}
