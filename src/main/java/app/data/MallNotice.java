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
}
