/*
 * Reads a raw text resource into a string and, in getIGPInfo, splits it into lines and keeps only
 * the value part of the first three.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import com.solsatra.android.LATAM.GloftSMHP.GLUtils.SUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IGPInfo {

    /**
     * Read a res/raw/*.txt file
     * 
     * @param resourceID
     *            the resource id
     * @return all lines from file
     */
    public static String ReadFile(int resourceID) {
        InputStream inputStream = SUtils.getContext().getResources()
                .openRawResource(resourceID);

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        int i;
        try {
            // The stream is read one byte at a time until read returns -1.
            i = inputStream.read();

            while (i != -1) {
                byteStream.write(i);
                i = inputStream.read();
            }

            inputStream.close();
        } catch (IOException e) {

        }

        // The bytes are decoded with the platform default charset.
        return byteStream.toString();
    }

    public static String[] getIGPInfo() {
        String infoStr = ReadFile(R.raw.igp_info);
        // Splitting on "\n" leaves any "\r" on each line, which trim removes from the first three.
        // A file with fewer than three lines makes the indexing below throw.
        String[] ss = infoStr.split("\n");

        // keep only the value after the first ':' of each line
        ss[0] = ss[0].substring(ss[0].indexOf(':') + 1).trim();
        // "name: Foo" becomes "Foo". A line with no ':' gives indexOf -1, so substring(0) keeps
        // the whole line, trimmed.
        ss[1] = ss[1].substring(ss[1].indexOf(':') + 1).trim();
        ss[2] = ss[2].substring(ss[2].indexOf(':') + 1).trim();
        return ss;
    }
}
