/*
 * Stand-in for the PDF SDK's Progressive, which no registry serves. The stand-in does its work at
 * once, so resume() only reports how it ended.
 */
package com.zaltero.sdk.common;

public final class Progressive {
    public static final int e_Error = 0;
    public static final int e_ToBeContinued = 1;
    public static final int e_Finished = 2;

    private final int state;

    public Progressive(int state) {
        this.state = state;
    }

    public int resume() {
        return state;
    }
}
