/*
 * Looks up a content provider whose authority is the checked app's tag plus a fixed suffix. If the
 * provider resolves, it queries that provider's versions path and collects every integer in the
 * version column into a sorted set. A failed lookup or a missing provider gives an empty set, not
 * an error.
 */
package app.login;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.TreeSet;

import sdk.AppContextProvider;

/**
 * Asks an installed native app which protocol versions it serves: its PlatformProvider content
 * provider lists them in a "version" column.
 */
public final class ProtocolVersions {

    public static final ProtocolVersions INSTANCE = new ProtocolVersions();

    private static final String PLATFORM_PROVIDER = ".provider.PlatformProvider";
    private static final String VERSION_COLUMN = "version";

    private ProtocolVersions() {
    }

    /**
     * The versions of the app named by check.getTag(); empty when the app or its provider is not
     * installed.
     */
    public TreeSet resolveVersions(PackageVisibilityCheck check) {
        TreeSet<Integer> versions = new TreeSet<>();
        Context context = AppContextProvider.get();
        // A tag of pkg.app gives the authority pkg.app.provider.PlatformProvider, which is reused
        // below for the query URI.
        String authority = check.getTag() + PLATFORM_PROVIDER;
        ProviderInfo provider = null;
        try {
            provider = context.getPackageManager().resolveContentProvider(authority, 0);
        } catch (RuntimeException e) {
            // The app's provider could not be looked up; it counts as absent.
        }
        if (provider == null) {
            return versions;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://" + authority + "/versions");
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{VERSION_COLUMN}, null, null, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex(VERSION_COLUMN);
                while (cursor.moveToNext()) {
                    // The TreeSet sorts ascending and drops repeats, so rows holding 3, 1 and 3
                    // give the set {1, 3}.
                    versions.add(cursor.getInt(column));
                }
            }
        } finally {
            // The cursor is closed even when reading throws; an exception from the query itself
            // still reaches the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
        return versions;
    }
}
