package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Standard Base64 (the RFC 4648 alphabet, '=' padding) for AesCipher and the Base64 streams.
 * Options bits: 1 encodes, 8 breaks the encoded lines at 76 characters (the streams do that).
 */
public class Base64 {

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.getBytes(StandardCharsets.US_ASCII);

	private static final byte EQUALS_SIGN = '=';

	// decodabet values other than 0..63
	private static final byte EQUALS_SIGN_ENC = -1;
	private static final byte WHITE_SPACE_ENC = -5;
	private static final byte INVALID_ENC = -9;

	// value of each 7-bit character
	private static final byte[] DECODABET = new byte[128];

	static {
		Arrays.fill(DECODABET, INVALID_ENC);
		for (int i = 0; i < ALPHABET.length; i++) {
			DECODABET[ALPHABET[i]] = (byte) i;
		}
		DECODABET['='] = EQUALS_SIGN_ENC;
		for (char c : " \t\n\f\r".toCharArray()) {
			DECODABET[c] = WHITE_SPACE_ENC;
		}
	}

	public static byte[] getDecodabet(int options) {
		return DECODABET;
	}

	private static int valueOf(byte b) {
		return (b & 0xFF) < 128 ? DECODABET[b] : INVALID_ENC;
	}

	// encodes the first numSigBytes (1 to 3) of threeBytes into b4
	public static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
		return encode3to4(threeBytes, 0, numSigBytes, b4, 0, options);
	}

	// encodes numSigBytes (1 to 3) bytes of src into four characters of dest, padded with '='
	public static byte[] encode3to4(byte[] src, int srcOffset, int numSigBytes, byte[] dest, int destOffset,
			int options) {
		int bits = 0;
		for (int i = 0; i < 3; i++) {
			bits = (bits << 8) | (i < numSigBytes ? src[srcOffset + i] & 0xFF : 0);
		}
		for (int i = 0; i < 4; i++) {
			dest[destOffset + i] = i <= numSigBytes ? ALPHABET[(bits >>> (18 - 6 * i)) & 0x3F] : EQUALS_SIGN;
		}
		return dest;
	}

	// decodes four characters of src into dest; returns the count of bytes written (1 to 3)
	public static int decode4to3(byte[] src, int srcOffset, byte[] dest, int destOffset, int options)
			throws IOException {
		int padding = src[srcOffset + 3] != EQUALS_SIGN ? 0 : src[srcOffset + 2] != EQUALS_SIGN ? 1 : 2;
		int bits = 0;
		for (int i = 0; i < 4; i++) {
			int value = i < 4 - padding ? valueOf(src[srcOffset + i]) : 0;
			if (value < 0) {
				throw new IOException("Improperly padded Base64 input.");
			}
			bits = (bits << 6) | value;
		}
		for (int i = 0; i < 3 - padding; i++) {
			dest[destOffset + i] = (byte) (bits >>> (16 - 8 * i));
		}
		return 3 - padding;
	}

	public static String encodeBytes(byte[] source) {
		byte[] out = new byte[(source.length + 2) / 3 * 4];
		for (int i = 0, j = 0; i < source.length; i += 3, j += 4) {
			encode3to4(source, i, Math.min(3, source.length - i), out, j, 0);
		}
		return new String(out, StandardCharsets.US_ASCII);
	}

	// white space is skipped; anything else that is not whole padded groups of four is refused
	public static byte[] decode(String s) throws IOException {
		byte[] src = s.getBytes(StandardCharsets.US_ASCII);
		byte[] out = new byte[src.length / 4 * 3 + 3];
		byte[] b4 = new byte[4];
		int count = 0;
		int length = 0;
		boolean padded = false;
		for (byte b : src) {
			int value = valueOf(b);
			if (value == WHITE_SPACE_ENC) {
				continue;
			}
			if (value == INVALID_ENC || padded) {
				throw new IOException("Bad Base64 input.");
			}
			b4[count++] = b;
			if (count == 4) {
				length += decode4to3(b4, 0, out, length, 0);
				padded = b4[3] == EQUALS_SIGN;
				count = 0;
			}
		}
		if (count != 0) {
			throw new IOException("Improperly padded Base64 input.");
		}
		return Arrays.copyOf(out, length);
	}
}
