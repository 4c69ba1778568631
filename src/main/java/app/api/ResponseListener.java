/*
 * Callbacks receiving a finished request, one for success, one for error.
 */
package app.api;

public interface ResponseListener {

	void conexaoRetornouComSucesso(ApiRequest request);
	void conexaoRetornouComErro(ApiRequest request);
	
}
