package coroutines;

/**
 * A handler of exceptions that escaped a coroutine, found through PlaceTypeUtils.serviceIterator.
 */
public interface ServiceInterface {
}
