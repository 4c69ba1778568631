// Stand-in for CameraX (not served here): a builder whose options can be set directly.
package core;

import coreimpl.MutableOptions;

public interface ConfigBuilder {
    MutableOptions getMutableConfig();
}
