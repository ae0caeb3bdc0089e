/*
 * Callback for an asynchronous operation that reports success and up to three typed results.
 */
package com.zaltero.sdk.rights;

interface ResultCallback<T, S, E> {
	public void onResult(boolean success, T data, S secondData,
			E thirdData);
}
