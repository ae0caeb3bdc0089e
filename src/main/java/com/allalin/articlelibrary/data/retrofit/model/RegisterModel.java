/*
 * Carries the result and error strings of a registration response; both start as empty strings, so
 * the getters return "" until a setter runs.
 */
package com.allalin.articlelibrary.data.retrofit.model;

public final class RegisterModel {
    private String result = "";
    private String error = "";

    public final String getError() {
        return this.error;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setError(String str) {
        this.error = str;
    }

    public final void setResult(String str) {
        this.result = str;
    }
}
