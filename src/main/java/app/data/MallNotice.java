package app.data;

/**
 * Plain holder with no parsing; every field starts null.
 */
public final class MallNotice {
    public String link;
    public String message;
    public Object payload;
    public String imageUrl;
    public String title;
    public String code;
    /** The app version that must be installed, its message and where to get it, when the server asks for one. */
    public String requiredVersion;
    public String requiredVersionText;
    public String requiredVersionUrl;
}
