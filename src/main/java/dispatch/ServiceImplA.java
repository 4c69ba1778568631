package dispatch;

import coroutines.support.ProviderInterface;

/**
 * The Android provider of the main-thread dispatcher.
 */
public final class ServiceImplA implements ProviderInterface {
}
