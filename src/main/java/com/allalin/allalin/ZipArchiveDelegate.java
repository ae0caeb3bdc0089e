package com.allalin.allalin;

/** Receives the progress of a zip extraction, in percent. */
public interface ZipArchiveDelegate {
    /**
     * A long integer, so fractions of a percent cannot be reported.
     */
    void percentDone(long percent);
}
