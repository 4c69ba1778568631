/*
 * Collects a use case's settings step by step: the config when the builder is made, the template
 * through the mutable options, and the surface through setSurface. build() copies them into an
 * immutable Built snapshot, so later changes to the builder do not reach a Built already made.
 */
package sessionconfig;

import androidx.camera.core.impl.DeferrableSurface;

import app.camera.CameraConfig;

/**
 * Builds the session settings of a use case: its config, the capture template (options.classType)
 * and the surface frames go to.
 */
public final class ConfigBuilder {
    public final CameraConfig config;
    public final Options options = new Options();
    public DeferrableSurface surface;

    private ConfigBuilder(CameraConfig config) {
        this.config = config;
    }

    public static ConfigBuilder fromConfig(CameraConfig config) {
        return new ConfigBuilder(config);
    }

    public void setSurface(DeferrableSurface surface) {
        this.surface = surface;
    }

    public Built build() {
        // The surface is null when setSurface was never called, and classType is 0 unless
        // options.classType was set.
        return new Built(config, options.classType, surface);
    }

    /** Capture options; classType is the capture template (1 = preview). */
    public static final class Options {
        public int classType;
    }

    /** The settings as built. */
    public static final class Built {
        public final CameraConfig config;
        public final int classType;
        public final DeferrableSurface surface;

        public Built(CameraConfig config, int classType, DeferrableSurface surface) {
            this.config = config;
            this.classType = classType;
            this.surface = surface;
        }
    }
}
