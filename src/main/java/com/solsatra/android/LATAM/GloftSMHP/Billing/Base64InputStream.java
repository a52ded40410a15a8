/*
 * Wraps an input stream and either Base64-encodes or Base64-decodes it on the fly, chosen by an
 * option bit. read() refills a small buffer one block at a time and then hands out its bytes: in
 * encode mode it takes up to 3 raw bytes and turns them into 4 characters, and in decode mode it
 * takes 4 significant characters and turns them into bytes, using the Base64 helpers. The array
 * read loops over read(), so both modes share the same buffer and line-length state.
 */
package com.solsatra.android.LATAM.GloftSMHP.Billing;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {

    private boolean encodeMode;
    private int options;
    private byte[] decodabet;
    private int bufferPos;
    private boolean breakLines;
    private byte[] buffer;
    private int bufferLength;
    private int blockSize;
    private int lineLength;

    @Override
    public int read() throws IOException {
        int i = 0;
        // A bufferPos of -1 means the buffer is empty and must be refilled before any byte is
        // returned.
        if (this.bufferPos < 0) {
            if (this.encodeMode) {
                byte[] buf = new byte[3];
                int len = 0;
                i = 0;
                while (i < 3) {
                    int b = this.in.read();
                    if (b < 0) {
                        break;
                    }
                    buf[i] = ((byte) b);
                    i++;
                    len++;
                }
                // End of input before any byte of a new group ends the stream; a short group of 1
                // or 2 bytes is still encoded.
                if (len <= 0) {
                    return -1;
                }
                Base64.encode3to4(buf, 0, len, this.buffer, 0, this.options);
                this.bufferPos = 0;
                // The length is fixed at 4, the size of one encoded group, even when fewer than 3
                // input bytes were read.
                this.bufferLength = 4;
            } else {
                byte[] buf = new byte[4];
                i = 0;
                while (i < 4) {
                    int b;
                    do { // skip bytes with a decodabet value of -5 or less
                        b = this.in.read();
                    } while ((b >= 0) && (decodabet[(b & 0x7F)] <= -5));
                    if (b < 0) {
                        break;
                    }
                    buf[i] = ((byte) b);
                    i++;
                }
                // Exactly 4 characters form a full group; 0 at end of input is a clean end, while
                // 1 to 3 leftover characters mean truncated input.
                if (i == 4) {
                    this.bufferLength = Base64.decode4to3(buf, 0, this.buffer, 0, this.options);
                    this.bufferPos = 0;
                } else {
                    if (i == 0) {
                        return -1;
                    }
                    throw new IOException("Improperly padded Base64 input.");
                }
            }
        }
        if (bufferPos < 0) {
            throw new IOException("Error in Base64 code reading stream.");
        }
        int b;
        if (bufferPos >= bufferLength) {
            b = -1;

        } else if ((encodeMode) && (breakLines) && (lineLength >= 76)) {
            lineLength = 0;
            b = 10;

        } else {
            lineLength += 1;
            int val = buffer[bufferPos++];
            // Once a whole block has been handed out, the position returns to -1 so the next call
            // refills.
            if (bufferPos >= blockSize) {
                bufferPos = -1;
            }
            b = val & 0xFF;
        }

        return b;
    }

    public int read(byte[] dest, int off, int len) throws IOException {
        int i;
        for (i = 0; i < len; i++) {
            int b = read();
            if (b >= 0) {
                dest[(off + i)] = ((byte) b);
            } else {
                if (i != 0) {
                    break;
                }
                // Returns -1 only when the very first byte hits end of stream; otherwise it
                // returns the count read so far.
                i = -1;
                break;
            }
        }
        return i;
    }

    public Base64InputStream(InputStream in) {
        this(in, 0);
    }

    public Base64InputStream(InputStream in, int options) {
        super(in);
        this.options = options;
        // Bit 0x8 turns on line breaks and bit 0x1 selects encoding; the block size is the output
        // size per group, 4 characters when encoding and 3 bytes when decoding.
        this.breakLines = ((options & 0x8) > 0);
        this.encodeMode = ((options & 0x1) > 0);
        this.blockSize = (this.encodeMode ? 4 : 3);
        this.buffer = new byte[this.blockSize];
        this.bufferPos = -1;
        this.lineLength = 0;
        this.decodabet = Base64.getDecodabet(options);
    }
}
