/*
 * Converts between hex, Base64 and raw bytes through commons-codec.
 */
package com.ralbetia.utils;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class HexUtils {

	public static String convertBase64toHex(String base64Content) {
		byte[] data = Base64.decodeBase64(base64Content);
		// Hex.encodeHexString emits lowercase digits, two per byte.
		return Hex.encodeHexString(data);
	}

	public static String convert2Hex(byte[] data) {
		return Hex.encodeHexString(data);
	}
    public static byte[] convertHex2Byte(String hex) throws DecoderException {
        // Throws DecoderException on an odd-length string or a non-hex character.
        return Hex.decodeHex(hex);
    }
}
