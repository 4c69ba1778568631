/*
 * Holds the API manager and an atomic slot for the failure being resolved; the slot starts null.
 */
package gmsapi;

import java.util.concurrent.atomic.AtomicReference;

import apimanager.ApiManager;

/**
 * Resolves a connection failure of the API manager by showing a dialog; failure holds the one
 * being resolved.
 */
public final class ErrorResolver {
    public final AtomicReference<Object> failure = new AtomicReference<>();
    public final ApiManager apiManager;

    public ErrorResolver(ApiManager apiManager) {
        this.apiManager = apiManager;
    }
}
