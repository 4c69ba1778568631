package support;

/**
 * A unique marker object, told apart from every real value by identity.
 */
public final class Sentinel {
}
