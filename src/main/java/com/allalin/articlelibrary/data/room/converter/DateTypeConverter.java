/*
 * Converts between Date and epoch milliseconds stored as Long. Null passes through unchanged in
 * both directions, so nullable columns stay null.
 */
package com.allalin.articlelibrary.data.room.converter;

import java.util.Date;

public final class DateTypeConverter {
    public static final DateTypeConverter INSTANCE = new DateTypeConverter();

    private DateTypeConverter() {
    }

    public static final Date toDate(Long l) {
        if (l == null) {
            return null;
        }
        // For example, 0L becomes the instant of the Unix epoch.
        return new Date(l.longValue());
    }

    public static final Long toLong(Date date) {
        if (date == null) {
            return null;
        }
        return Long.valueOf(date.getTime());
    }
}
