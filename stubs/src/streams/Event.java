// Stand-in for Firebase (not served here): an event published to the SDK's components.
package streams;

/**
 * Unlike Firebase's Event, this carries no type or payload.
 */
public final class Event {
}
