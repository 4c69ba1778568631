package app.camera;

/**
 * Configuration of the small repeating camera session that keeps metering running while no other
 * stream is active (see util.pair.ConexaoListenerAdapter kind 2). It carries no options of its own.
 */
public final class CameraConfig {
}
