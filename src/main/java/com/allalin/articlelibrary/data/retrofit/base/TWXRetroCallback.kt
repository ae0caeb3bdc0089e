package com.allalin.articlelibrary.data.retrofit.base

/**
 * Result of a server call. Both methods do nothing by default, so callers override only the
 * outcome they care about. code is the HTTP status; result is the parsed body, null when the
 * answer has none (for example a 304 or a Void call).
 */
open class TWXRetroCallback<T> {
    /**
     * Check code before result: a 304 arrives with a null result.
     */
    open fun onResponse(code: Int, result: T?) {
    }

    open fun onFailure(error: Throwable?) {
    }
}
