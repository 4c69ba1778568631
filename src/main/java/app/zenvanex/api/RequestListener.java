/*
 * Main-thread callbacks from runAsync; read result or error from the passed request.
 */
package app.zenvanex.api;

public interface RequestListener {
	void onSuccess(ApiRequest request);

	void onError(ApiRequest request);
}
