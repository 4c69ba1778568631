// Stand-in for ML Kit (not served here): one code read from an image, with its raw value, its
// format and the kind of value it holds (URL, phone, e-mail, SMS, text...), as ML Kit reports it.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CONTACT_INFO = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ISBN = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_SMS = 6;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;
    public static final int TYPE_WIFI = 9;
    public static final int TYPE_GEO = 10;

    private final String rawValue;
    private final int format;
    private final int valueType;

    public Barcode(String rawValue, int format) {
        this.rawValue = rawValue;
        this.format = format;
        // Outside QR codes, any all-digit value counts as a product here, so TYPE_ISBN is never
        // given, while ML Kit reports ISBN for EAN-13 codes starting with 978 or 979.
        this.valueType = format == FORMAT_QR_CODE ? typeOf(rawValue) : (isDigits(rawValue) ? TYPE_PRODUCT : TYPE_TEXT);
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        String lower = rawValue.toLowerCase();
        for (String prefix : new String[] {"tel:", "mailto:", "smsto:", "sms:"}) {
            if (lower.startsWith(prefix)) {
                return rawValue.substring(prefix.length());
            }
        }
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    public int getValueType() {
        return valueType;
    }

    /** Where the code is in the image; the stand-in camera does not locate it. */
    public Rect getBoundingBox() {
        return null;
    }

    private static boolean isDigits(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The kind of value by its prefix, the way QR payloads are written. */
    private static int typeOf(String raw) {
        String lower = raw.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
            return TYPE_URL;
        }
        if (lower.startsWith("tel:")) {
            return TYPE_PHONE;
        }
        if (lower.startsWith("mailto:") || lower.startsWith("matmsg:")) {
            return TYPE_EMAIL;
        }
        if (lower.startsWith("sms:") || lower.startsWith("smsto:")) {
            return TYPE_SMS;
        }
        if (lower.startsWith("wifi:")) {
            return TYPE_WIFI;
        }
        if (lower.startsWith("geo:")) {
            return TYPE_GEO;
        }
        if (lower.startsWith("begin:vcard") || lower.startsWith("mecard:")) {
            return TYPE_CONTACT_INFO;
        }
        return TYPE_TEXT;
    }
}
