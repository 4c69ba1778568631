package persistence;

/**
 * The app's work database that DAOs and their statements run against.
 */
public class RoomDatabase {
}
