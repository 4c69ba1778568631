/*
 * Two collaborators fixed in the constructor, plus a static slot. instance stays null until some
 * creator assigns it.
 */
package sdk;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Keeps the SDK's access token state: the broadcast manager that announces changes and the cache
 * the token is stored in. instance is the one shared manager, published by its creator.
 */
public final class AccessTokenManager {
    /**
     * volatile, so a manager assigned on one thread is seen fully built on every other. Readers
     * must still handle null.
     */
    public static volatile AccessTokenManager instance;

    public final LocalBroadcastManager localBroadcastManager;
    public final AccessTokenCache accessTokenCache;

    public AccessTokenManager(LocalBroadcastManager localBroadcastManager, AccessTokenCache accessTokenCache) {
        this.localBroadcastManager = localBroadcastManager;
        this.accessTokenCache = accessTokenCache;
    }
}
