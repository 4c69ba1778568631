package coroutines.support;

/**
 * A provider of the main-thread dispatcher, found through PlaceTypeUtils.providerIterator.
 */
public interface ProviderInterface {
}
