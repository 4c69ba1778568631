package settings;

/**
 * App settings received at startup.
 */
public class AppSettings {
}
