/*
 * Ties a package name to an int type and hands that name back through getTag, which
 * ProtocolVersions uses to build the provider authority it queries.
 */
package app.login;

/**
 * The visibility check of one native app, named by its package; the type tells the apps apart
 * (2 warns about Android 11 package visibility when none of its versions is found).
 */
public final class NativeAppCheck extends PackageVisibilityCheck {

    public final int type;
    public final String packageName;

    public NativeAppCheck(int type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public String getTag() {
        return packageName;
    }
}
