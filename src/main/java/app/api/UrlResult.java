/*
 * Plain holder filled from the terms-acceptance reply; client may be null.
 */
package app.api;

import app.data.CustomerData;

public final class UrlResult {
	
	public String url;
	public String mode;
	public CustomerData client;
	
}
