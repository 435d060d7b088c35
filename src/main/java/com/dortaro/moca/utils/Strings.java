/*
 * Small string utilities used across the SDK: MD5 hex digests, with or without an appended secret,
 * plus base64 in both directions through Android's Base64, quote stripping, capitalization and
 * print indentation. The string overloads turn text into UTF-8 bytes first, and all hashing
 * funnels into the private byte-array md5.
 */
package com.dortaro.moca.utils;

import android.util.Base64;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers: hashes for request tokens, base64, quoting and case.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5WithSecret(String s, String secret) {
        return md5WithSecret(s.getBytes(StandardCharsets.UTF_8), secret);
    }

    /**
     * MD5 of the data followed by the secret, in lower-case hex.
     */
    public static String md5WithSecret(byte[] data, String secret) {
        // A null secret appends nothing, so the digest then covers only the data bytes.
        byte[] key = (secret != null ? secret : "").getBytes(StandardCharsets.UTF_8);
        // Builds data followed by key in one buffer, so the digest covers their concatenation in
        // that order.
        byte[] all = new byte[data.length + key.length];
        System.arraycopy(data, 0, all, 0, data.length);
        System.arraycopy(key, 0, all, data.length, key.length);
        return md5(all);
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff"; a 16-byte digest yields 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String toBase64(byte[] data) {
        // NO_WRAP leaves out line breaks, so the text stays on one line in stored values.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String toBase64String(String s) {
        return toBase64(s.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] fromBase64(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }

    /**
     * Drops one pair of enclosing single or double quotes.
     */
    public static String unquote(String s) {
        if (s != null && s.length() >= 2) {
            char first = s.charAt(0);
            char last = s.charAt(s.length() - 1);
            // Both ends must hold the same quote character, so "'a'" becomes a, while "\"a'" stays
            // unchanged and "\"\"" becomes an empty string.
            if ((first == '"' || first == '\'') && first == last) {
                return s.substring(1, s.length() - 1);
            }
        }
        return s;
    }

    public static String capitalize(String s) {
        if (isEmpty(s)) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static String capitalizeAll(String s) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        boolean start = true;
        for (char c : s.toCharArray()) {
            // Uppercases the first character and each one that follows whitespace, and leaves all
            // others as they are: "ab cD" becomes "Ab CD".
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    public static void indent(PrintStream stream, int indent) {
        for (int i = 0; i < indent; i++) {
            // Two spaces for each indent level; zero or a negative level prints nothing.
            stream.print("  ");
        }
    }
}
