/*
 * Builds an emoji configuration backed by a font provider from a system app, and reads emoji
 * metadata out of a memory-mapped OpenType font. createDefaultConfig queries the content providers
 * that handle the emoji font load action and takes the first one from a FLAG_SYSTEM app. It then
 * wraps that provider's authority, package and signing certificates in a FontRequest for a
 * FontRequestEmojiCompatConfig. The result is null when no provider qualifies or the package
 * lookup fails. readMetadata walks the font's table directory to one tagged table, then that
 * table's record list to one of two record tags, and reads the flatbuffer stored there. The two
 * methods share no state.
 */
package ui.listener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.util.Log;

import androidx.appcompat.app.OpenTypeReader;
import androidx.core.provider.FontRequest;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import androidx.emoji2.text.flatbuffer.MetadataList;

public abstract class DefaultEmojiConfig {

    public static FontRequestEmojiCompatConfig createDefaultConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Throws NullPointerException with this message when the context has no package manager.
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();

        // Use the first font provider that belongs to a system app
        ProviderInfo providerInfo = null;
        while (iterator.hasNext()) {
            ProviderInfo candidate = iterator.next().providerInfo;
            if (candidate != null) {
                ApplicationInfo applicationInfo = candidate.applicationInfo;
                // Only FLAG_SYSTEM providers count, so providers from other apps are skipped
                // even when listed first.
                if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    providerInfo = candidate;
                    break;
                }
            }
        }

        FontRequest fontRequest = null;

        if (providerInfo != null) {
            try {
                // Collects one byte array per signing signature, in the order the package manager
                // returns them.
                ArrayList certs = new ArrayList();
                String providerAuthority = providerInfo.authority;
                String providerPackage = providerInfo.packageName;
                Signature[] signatures = packageManager.getPackageInfo(providerPackage, PackageManager.GET_SIGNATURES).signatures;
                int signatureLength = signatures.length;

                for (int i = 0; i < signatureLength; i++) {
                    Signature tmp = signatures[i];
                    certs.add(tmp.toByteArray());
                }

                // FontRequest takes a list of certificate sets, so all of the package's signatures
                // become its single set.
                List byteSignatureList = Collections.singletonList(certs);
                fontRequest = new FontRequest(providerAuthority, providerPackage, "emojicompat-emoji-font", byteSignatureList);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }

        FontRequestEmojiCompatConfig config;

        if (fontRequest != null) {
            config = new FontRequestEmojiCompatConfig(context, fontRequest);
        } else {
            config = null;
        }

        return config;
    }

    public static MetadataList readMetadata(MappedByteBuffer byteBuffer) throws IOException {
        // Reads advance the duplicate's own position, so the caller's buffer position is left as
        // it was.
        ByteBuffer buffer = byteBuffer.duplicate();
        OpenTypeReader reader = new OpenTypeReader(buffer);
        // Skips the 4-byte sfnt version at the start of the OpenType offset table; the table count
        // that follows is an unsigned 16-bit value.
        reader.skip(4);
        int tableCount = reader.buffer.getShort() & 0xFFFF;
        // More than 100 tables is rejected before the loop, which bounds the directory scan.
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        } else {
            // Skips searchRange, entrySelector and rangeShift, leaving the reader at the first
            // 16-byte table record.
            reader.skip(6);
            long metadataOffset = -1;

            int tag;
            long recordCount;
            int recordTag;
            long recordOffset;
            int tableTag;
            // Locate the metadata table in the font's table directory
            for (int i = 0; i < tableCount; ++i) {
                // Each record holds a tag, a checksum (skipped), an offset from the start of the
                // font and a length (skipped).
                tag = reader.buffer.getInt();
                reader.skip(4);
                recordOffset = reader.readUnsignedInt();
                reader.skip(4);
                tableTag = tag;
                // On a tag match the table's offset is kept and the scan stops; with no match,
                // metadataOffset stays -1 and the method throws at the end.
                if (1835365473 == tableTag) {
                    metadataOffset = recordOffset;
                    break;
                }
            }

            if (metadataOffset != -1) {
                // Moves from the current position to the table start. For example, a match in the
                // third record leaves the position at 12 + 3 × 16 = 60, so an offset of 300 skips
                // 240 bytes.
                reader.skip((int) (metadataOffset - (long) reader.buffer.position()));
                // Skips 12 bytes of the table's header, then reads the number of 12-byte records
                // that follow.
                reader.skip(12);
                recordCount = reader.readUnsignedInt();

                for (int index = 0; index < recordCount; ++index) {
                    recordTag = reader.buffer.getInt();
                    recordOffset = reader.readUnsignedInt();
                    // Each record's third field is read only to advance past it.
                    reader.readUnsignedInt();
                    if (1164798569 == recordTag || 1701669481 == recordTag) {
                        // Record offsets are relative to the table start, so a record offset of 40
                        // in a table at 300 puts the data at 340.
                        buffer.position((int) (recordOffset + metadataOffset));
                        MetadataList metadataTable = new MetadataList();
                        // The flatbuffer data is little-endian, unlike the big-endian headers
                        // above, so the order must switch before getInt.
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        // The first int is the root table's offset from its own position, so the
                        // root sits at position plus that value.
                        metadataTable.__init(buffer.position() + buffer.getInt(buffer.position()), buffer);
                        return metadataTable;
                    }
                }
            }

            // Reached when no table or no record tag matched.
            throw new IOException("Cannot read metadata.");
        }
    }
}
