/*
 * Retained at run time, so encoders can read tag and intEncoding by reflection; intEncoding falls
 * back to DEFAULT.
 */
package app.cookie;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a field of an encoded object with its tag number and int encoding.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoField {
    int tag();

    CallbackFactory intEncoding() default CallbackFactory.DEFAULT;
}
