package app.camera;

import cameracompat.CompatValidator;

/**
 * Holds the validator of the camera settings that TopicOperationQueue's third form watches.
 */
public final class ValidityDialogListener {
    public final CompatValidator validator;

    public ValidityDialogListener(CompatValidator validator) {
        this.validator = validator;
    }
}
