/*
 * Has no fields; each AccessTokenManager just holds a reference to one.
 */
package sdk;

/**
 * Where the SDK's current access token is kept between runs; each AccessTokenManager is given one.
 */
public final class AccessTokenCache {
    public AccessTokenCache() {
    }
}
