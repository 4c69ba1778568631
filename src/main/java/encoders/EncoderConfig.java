/*
 * Registry that the encoder setup fills, one BinderAction per Java type.
 */
package encoders;

import app.encoding.BinderAction;

/**
 * A set of encoders being put together: each type is registered with the encoder that writes it.
 */
public interface EncoderConfig {
    void registerEncoder(Class<?> type, BinderAction encoder);
}
