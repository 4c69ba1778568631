// Stand-in for CameraX (not served here): configuration options that can be read.
package coreimpl;

public interface ReadableOptions {
    /** The value of key; IllegalArgumentException when it is not set. */
    Object retrieveOption(ConfigKey key);
}
