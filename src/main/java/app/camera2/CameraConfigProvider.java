/*
 * Builds a mutable camera option set and, in its full form, pins it to CameraService as the
 * target. A preset target class other than CameraService makes construction fail, and a target
 * name is generated when none is set. The create factory starts from an empty set without the
 * target handling, then passes source.visitOptions a DelegatingCallback that pairs the new
 * provider with the source.
 */
package app.camera2;

import core.CameraService;
import core.ConfigBuilder;

import coreimpl.ConfigKey;
import coreimpl.MutableOptions;
import coreimpl.ReadableOptions;
import coreimpl.SourceConfig;

import java.util.UUID;

import target.TargetOptions;

public final class CameraConfigProvider implements ConfigBuilder
{
    public final MutableOptions config;

    /**
     * Only n equal to 1 applies the target checks; create passes 0.
     */
    public CameraConfigProvider(final int n) {
        this(MutableOptions.create(), n == 1);
    }

    public CameraConfigProvider(final MutableOptions config) {
        this(config, true);
    }

    // Only the full form checks the target class and fills in a target name.
    private CameraConfigProvider(final MutableOptions config, final boolean applyTarget) {
        this.config = config;
        if (!applyTarget) {
            return;
        }
        final ConfigKey c = TargetOptions.TARGET_CLASS;
        Object value = null;
        Object name = null;
        // retrieveOption signals an absent key with IllegalArgumentException, so a missing option
        // is read here as null.
        try {
            value = config.retrieveOption(c);
        }
        catch (IllegalArgumentException ex) {}
        final Class class1 = (Class) value;
        if (class1 != null && !class1.equals(CameraService.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + class1);
        }
        this.config.insertOption(TargetOptions.TARGET_CLASS, CameraService.class);
        final ReadableOptions options = this.config;
        final ConfigKey b = TargetOptions.TARGET_NAME;
        try {
            name = options.retrieveOption(b);
        }
        catch (IllegalArgumentException ex2) {}
        if (name == null) {
            // The name is the class's canonical name, a hyphen and a fresh random UUID, so each
            // provider built without a name gets its own.
            final String str = CameraService.class.getCanonicalName() + "-" + UUID.randomUUID();
            this.config.insertOption(TargetOptions.TARGET_NAME, str);
        }
    }

    public static CameraConfigProvider create(final SourceConfig source) {
        final CameraConfigProvider cameraConfigProvider = new CameraConfigProvider(0);
        source.visitOptions(new DelegatingCallback(cameraConfigProvider, source));
        return cameraConfigProvider;
    }

    @Override
    public final MutableOptions getMutableConfig() {
        return this.config;
    }
}
