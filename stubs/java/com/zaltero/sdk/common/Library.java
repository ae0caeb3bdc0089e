/*
 * Stand-in for the PDF SDK's Library, which no registry serves: a licence check that never grants.
 * initialize always refuses, whatever serial number and key it is given, so the library is never
 * initialised, and the stand-in's documents and views refuse as the SDK does before
 * initialisation: they throw PDFException with the same code.
 */
package com.zaltero.sdk.common;

public final class Library {
    private Library() {
    }

    /** Always refuses: returns 7, the SDK's code for an invalid licence (e_ErrInvalidLicense). */
    public static int initialize(String sn, String key) {
        return 7;
    }
}
