/*
 * Static helpers that read the system clock: the current year, whole seconds since the epoch, and
 * whether a date lies in the future.
 */
package com.allalin.articlelibrary.kits;

import java.util.Calendar;
import java.util.Date;

public final class TWXDateKit {

    public static final TWXDateKit INSTANCE = new TWXDateKit();

    private TWXDateKit() {
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(1);
    }

    public static long getUnixTimestamp() {
        // Integer division drops the milliseconds, so 12,999 ms gives 12.
        return new Date().getTime() / 1000;
    }

    public static boolean isDatetimeGreaterThanCurrentDatetime(Date date) {
        return date.getTime() > Calendar.getInstance().getTimeInMillis();
    }
}
