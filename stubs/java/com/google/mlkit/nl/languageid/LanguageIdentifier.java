/*
 * Stand-in for ML Kit's LanguageIdentifier, which no registry here serves. It identifies no
 * language: every text gets "und" (undetermined), ML Kit's value for an unknown language.
 */
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LanguageIdentifier {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";

    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(UNDETERMINED_LANGUAGE_TAG);
    }
}
