/*
 * Builds compact IDs by writing a UUID's 128 bits as 16 bytes and Base58-encoding them, with an
 * optional "|" and a hex timestamp after. decodeUuid reverses encodeUuid, and parseTimestamp reads
 * the timestamp back.
 */
package com.braletia.app.tools.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

public abstract class UniqueIds {

    private static final String SEPARATOR = "|";

    public static String randomId()  {
        return encodeUuid(UUID.randomUUID());
    }

    protected static String encodeUuid(UUID uuid){
        // The 16 bytes of the UUID, encoded as base58
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        // ByteBuffer is big-endian by default, and the most significant half goes first, which
        // matches the order decodeUuid reads.
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return Base58.encode(bb.array());
    }

    public static String idWithTimestamp(Long timestamp) {
        return randomId() + UniqueIds.SEPARATOR + toHex(timestamp);
    }

    public static String decodeUuid(String idEncoded) {
        // The decoded bytes must hold at least 16 bytes, or getLong throws
        // BufferUnderflowException.
        ByteBuffer bb = ByteBuffer.wrap(Base58.decode(idEncoded));
        return new UUID(bb.getLong(), bb.getLong()).toString();
    }

    public static String encodeUuidString(String uuid)
    {
        return encodeUuid(UUID.fromString(uuid));
    }

    public static void main(String[] args)
    {
    }

    public static Long parseTimestamp(String unique) {
        Long result = null;
        
        // Only a single "|" is accepted. The suffix is read as base 16, so "…|18f" gives 399; an
        // empty suffix fails to parse and gives null.
        if (unique != null && unique.length() != 0 && unique.indexOf(UniqueIds.SEPARATOR) != -1 && unique.indexOf(UniqueIds.SEPARATOR) == unique.lastIndexOf(UniqueIds.SEPARATOR)) {
            try {
                result = Long.parseLong(unique.substring(unique.indexOf(UniqueIds.SEPARATOR) + 1, unique.length()), 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected static String toHex(Long value) {
        // A null timestamp gives an empty suffix.
        return value == null ? "" : Long.toHexString(value);
    }

    public static String randomUuidString() {
        return UUID.randomUUID().toString();
    }
}
