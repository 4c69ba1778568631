package app.flags;

/**
 * Where the current value of a flag is read from.
 */
public interface FlagSource {
    Object read();
}
