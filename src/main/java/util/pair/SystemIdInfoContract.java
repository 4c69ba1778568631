package util.pair;

/**
 * Access to the system ids given to pieces of background work.
 */
public interface SystemIdInfoContract {
}
