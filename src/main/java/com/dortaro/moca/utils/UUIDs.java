package com.dortaro.moca.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Random ids.
 */
public final class UUIDs {

    private UUIDs() {
    }

    /**
     * A random UUID's 16 bytes in URL-safe base64 without padding (22 characters).
     */
    public static String newUUIDAsStringBase64() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return Base64.encodeToString(buffer.array(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
