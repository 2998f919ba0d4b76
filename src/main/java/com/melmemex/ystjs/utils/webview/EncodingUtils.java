package com.melmemex.ystjs.utils.webview;

import java.io.UnsupportedEncodingException;

/**
 * Encodes a string with the given charset, falling back to the platform default
 *
 */
public class EncodingUtils {

    /**
     * An unknown charset name falls back to the platform default. A null data throws.
     */
    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
