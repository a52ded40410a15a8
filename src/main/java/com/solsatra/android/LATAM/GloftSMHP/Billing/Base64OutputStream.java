/*
 * Encodes bytes written to it into Base64, or decodes Base64 text back into bytes, and passes the
 * result on to the wrapped stream. Input collects in buffer until a full group is ready: 3 bytes
 * when encoding, 4 characters when decoding. Base64.encode3to4 or decode4to3 then turns the group
 * into output through outBuffer. suspendEncoding and resumeEncoding let raw bytes pass straight
 * through between encoded runs, and close pushes out a partial group first.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
	private boolean breakLines;
	private boolean encodeMode;
	private int lineLength;
	private int bufferLength;
	private byte[] buffer;
	private int bufferPos;
	private boolean suspended;
	private byte[] outBuffer;
	private int options;
	private byte[] decodabet;

	public Base64OutputStream(OutputStream out) {
		this(out, 1);
	}

	public Base64OutputStream(OutputStream out, int options) {
		super(out);
		// Bit 8 of options turns on line breaks and bit 1 selects encoding; the one-argument
		// constructor passes 1, which means encoding without line breaks.
		breakLines = (options & 8) != 0;
		encodeMode = (options & 1) != 0;
		bufferLength = encodeMode ? 3 : 4;
		buffer = new byte[bufferLength];
		bufferPos = 0;
		lineLength = 0;
		suspended = false;
		outBuffer = new byte[4];
		this.options = options;
		decodabet = Base64.getDecodabet(options);
	}

	public void flushPadding() throws IOException {
		if (bufferPos > 0) {
			// In encode mode the 1 or 2 leftover bytes go to encode3to4 together with their count;
			// in decode mode any leftover characters raise instead.
			if (encodeMode) {
				out.write(Base64.encode3to4(outBuffer, buffer, bufferPos,
						options));
				bufferPos = 0;
			} else {
				throw new IOException("Base64 input not properly padded.");
			}
		}
	}

	public void suspendEncoding() throws IOException {
		flushPadding();
		suspended = true;
	}

	public void resumeEncoding() {
		suspended = false;
	}

	@Override
	public void close() throws IOException {
		flushPadding();
		super.close();

		buffer = null;
		out = null;

	}

	@Override
	public void write(int theByte) throws IOException {
		if (suspended) {
			out.write(theByte);
		} else {
			if (encodeMode) {
				buffer[bufferPos++] = (byte) theByte;
				if (bufferPos >= bufferLength) {
					out
							.write(Base64.encode3to4(outBuffer, buffer,
									bufferLength, options));
					// Each full group adds 4 output characters, so with breakLines a newline
					// follows every 19 groups: 19 × 4 = 76 characters from 57 input bytes.
					lineLength += 4;

					if (breakLines && (lineLength >= 76)) {
						out.write('\n');
						lineLength = 0;
					}
					bufferPos = 0;
				}
			} else {
				// Decodabet entries above -5 are kept as Base64 characters, an entry of exactly -5
				// is dropped without error, and any lower entry raises; masking with 127 maps
				// negative bytes onto indexes 0 to 127.
				if (decodabet[theByte & 127] > -5) {
					buffer[bufferPos++] = (byte) theByte;
					if (bufferPos >= bufferLength) {
						int length = Base64.decode4to3(buffer, 0, outBuffer, 0,
								options);
						out.write(outBuffer, 0, length);
						bufferPos = 0;
					}
				} else if (decodabet[theByte & 127] != -5) {
					throw new IOException("Invalid character in Base64 data.");
				}
			}
		}
	}

	@Override
	public void write(byte[] theBytes, int off, int len) throws IOException {
		if (suspended) {
			out.write(theBytes, off, len);
		} else {
			for (int i = 0; i < len; i++) {
				write(theBytes[off + i]);
			}
		}
	}
}
