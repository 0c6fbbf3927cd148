package com.lenovo.madplogin.utils;

import android.util.Base64;

/**
 * Base64 with padding and no line breaks: the form of the RSA key and of the encrypted
 * credentials sent to the server.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
