/*
 * Wraps one CompatValidator in a final field and adds no behaviour of its own.
 */
package app.camera;

import cameracompat.CompatValidator;

/**
 * Holds the validator of the camera settings that TopicOperationQueue's third form watches.
 */
public final class ValidatorKey {
    public final CompatValidator validator;

    public ValidatorKey(CompatValidator validator) {
        this.validator = validator;
    }
}
