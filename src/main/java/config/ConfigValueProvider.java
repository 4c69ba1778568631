package config;

/**
 * Hands out a long configuration value (boxed).
 */
public interface ConfigValueProvider {
    Object getConfigLong();
}
