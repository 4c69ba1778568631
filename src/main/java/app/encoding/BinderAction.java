/*
 * One encode call per object; the context arrives untyped, as an Object.
 */
package app.encoding;

import java.io.IOException;

/**
 * Writes the fields of one kind of object into a BinderContext.
 */
public interface BinderAction {
    void encode(Object value, Object context) throws IOException;
}
