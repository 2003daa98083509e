/*
 * Result interface for requests: exactly one method is called per request.
 */
package com.veldezo.zendanix.sdk.base.http;

public interface HttpCallback<T> {

	void onSuccess(T t, String id);

	void onFailure(int code, String result, String id);
}
