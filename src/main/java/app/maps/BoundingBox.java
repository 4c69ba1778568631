package app.maps;

/**
 * A box found around a detected object; BoundingBoxCodec writes its corners and confidence score.
 */
public final class BoundingBox {
}
