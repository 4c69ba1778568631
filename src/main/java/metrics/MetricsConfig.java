package metrics;

/**
 * Configuration (SDK version) given to a kind-15 SessionHelper.
 */
public class MetricsConfig {
}
