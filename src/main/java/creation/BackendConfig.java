package creation;

/**
 * Configuration a BackendContext is built with.
 */
public class BackendConfig {
}
