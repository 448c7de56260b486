package com.beltezo.android.util;

/**
 * Hex helpers for the APDU commands sent to the card and its answers.
 */
public class NFCUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex of the bytes, two characters a byte.
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * A card's answer as upper-case hex: the data, then the four characters of the status word
     * (9000 for success).
     */
    public static String HexToString(byte[] answer) {
        return ByteArrayToHexString(answer);
    }

    /**
     * The bytes of a hex string, e.g. "00A4" gives {0x00, (byte) 0xA4}.
     */
    public static byte[] hexString2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
