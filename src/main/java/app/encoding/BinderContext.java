/*
 * add returns a BinderContext, so several add calls can be chained.
 */
package app.encoding;

import java.io.IOException;

/**
 * Receives the fields of an object being encoded, one named field at a time.
 */
public interface BinderContext {
    BinderContext add(FieldKey field, Object value) throws IOException;
}
