package holders;

/**
 * A holder that callers may pass only as null (see PlaceTypeUtils.rejectHolder).
 */
public class NullableHolder {
}
