package results;

/**
 * What a callbacks.ResultListener receives.
 */
public interface Result {
}
