/*
 * Turns one animation frame into a standalone PNG byte image and decodes it onto a canvas. The
 * constructor copies the header's values and computes the frame delay f. a(writer) sizes the
 * output, writes the signature, a fresh IHDR built from b, c and m, the chunks in o and then those
 * in n, and finally the fixed IEND bytes. The drawing method decodes those bytes into the given
 * bitmap when possible and draws the result offset by d and e.
 */
package com.github.penfeizhou.animation.apng.encode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

public class d_2 extends a.e.a.a.a.a_2<com.github.penfeizhou.animation.apng.b.a_2, com.github.penfeizhou.animation.apng.b.b_2> {
    // PNG file signature
    private static final byte[] g = new byte[]{(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
    // IEND chunk: length, type and CRC
    private static final byte[] h = new byte[]{
            0, 0, 0, 0,
            0x49, 0x45, 0x4E, 0x44,
            (byte) 0xAE, (byte) 0x42, (byte) 0x60, (byte) 0x82
    };

    /**
     * Each thread gets its own CRC32 through a(), so frames encoded on different threads never
     * share one checksum state.
     */
    private static ThreadLocal<CRC32> i_3 = new ThreadLocal<>();

    /**
     * Written after the chunks in o; only i and h instances are counted and written, and any other
     * type is left out.
     */
    List<f_2> n = new ArrayList<>();

    /**
     * Written straight after IHDR, each copied byte for byte from the reader except j instances.
     */
    List<f_2> o = new ArrayList<>();

    public final byte k_3;

    public final byte l;

    /**
     * Written into IHDR after the two 4-byte values b and c. It must hold 5 bytes so that the data
     * fills the declared length of 13.
     */
    byte[] m;

    private CRC32 a() {
        CRC32 crc32 = i_3.get();
        if (crc32 == null) {
            crc32 = new CRC32();
            i_3.set(crc32);
        }
        return crc32;
    }


    public d_2(com.github.penfeizhou.animation.apng.b.a_2 reader, g_2 header) {
        super(reader);
        k_3 = header.s;
        l = header.r;
        // p/q is scaled by 1000 with integer division, and a q of 0 counts as 100. For example,
        // p=1, q=30 gives 33, and p=1, q=0 gives 10.
        f = 1000 * header.p / (header.q == 0 ? 100 : header.q);
        // Any result below 10 is replaced, for example p=1 with q=200 giving 5, or p=0 giving 0; a
        // result of 10 is kept.
        if (f < 10) {
            // Too short a delay falls back to 100 ms
            f = 100;
        }

        // b and c later fill IHDR's two 4-byte fields in a(writer), and d and e become the drawing
        // offset.
        b = header.l;
        c = header.m;
        d = header.n;
        e = header.o;
    }


    // Assembles the frame as a standalone PNG in outputStream and returns its size.
    private int a(com.github.penfeizhou.animation.apng.b.b_2 outputStream)
            throws IOException {
        // Sum up the full list of chunks to be written to assemble the frame.
        int length = g.length + 4
                + 4 + 13 + 4;  // IHDR
        // Before these loops the total is 33: 8 signature bytes plus 25 for IHDR (length, type, 13
        // data bytes, CRC). A chunk whose a is 10 adds 4+4+10+4 = 22.
        for (f_2 chunk : this.o) {
            length += (4 + 4 + chunk.a + 4);
        }
        for (f_2 chunk : this.n) {
            if (chunk instanceof i) {
                length += (4 + 4 + chunk.a + 4);
            } else if (chunk instanceof h) {
                // Each h chunk is counted 4 bytes smaller than a copied chunk, matching the
                // rewrite below; a=104 gives 112, which is 4 length + 4 type + 100 data + 4 CRC.
                length += (chunk.a + 8);
            }
        }
        length += h.length;
        outputStream.a(length);
        outputStream.a(g);
        // IHDR
        outputStream.d(13); // IHDR length 13 bytes.
        // The CRC start is taken after the length field, so the checksum covers the type and the
        // 13 data bytes (17 in all), as PNG requires.
        int IHDRCRCStart = outputStream.position();
        outputStream.c(k.e);
        outputStream.d(b);
        outputStream.d(c);
        outputStream.a(m);
        CRC32 crc32 = a();
        // The per-thread instance is reused across chunks and frames, so it must be reset before
        // each checksum.
        crc32.reset();
        crc32.update(outputStream.a(), IHDRCRCStart, 4 + 13);
        outputStream.d((int) crc32.getValue());

        for (f_2 chunk : this.o) {
            if (chunk instanceof j) {
                // skipped
                continue;
            }
            // Each copy resets the source and skips chunk.d bytes before reading, so no chunk
            // depends on where the previous read stopped.
            a.reset();
            a.skip(chunk.d);
            // The whole chunk, with its original length and CRC, goes straight into the writer's
            // buffer at its current position. The same count is then passed to outputStream.b.
            a.read(outputStream.a(), outputStream.position(), 4 + 4 + chunk.a + 4);
            outputStream.b(4 + 4 + chunk.a + 4);
        }
        for (f_2 chunk : this.n) {
            if (chunk instanceof i) {
                // copied unchanged
                a.reset();
                a.skip(chunk.d);
                a.read(outputStream.a(), outputStream.position(), 4 + 4 + chunk.a + 4);
                outputStream.b(4 + 4 + chunk.a + 4);
            } else if (chunk instanceof h) {
                // fdAT: rewritten without its sequence number and with a new CRC
                outputStream.d(chunk.a - 4);
                // start is taken before the type is written, so the CRC below covers the type plus
                // the data.
                int start = outputStream.position();
                outputStream.c(i.e);

                a.reset();
                // Skips the source chunk's length, type and 4-byte sequence number, so only the
                // data after them is read.
                a.skip(chunk.d + 4 + 4 + 4);
                a.read(outputStream.a(), outputStream.position(), chunk.a - 4);
                outputStream.b(chunk.a - 4);
                crc32.reset();
                // chunk.a bytes are 4 type bytes plus the chunk.a - 4 data bytes just written; for
                // a=104 that is 4 + 100.
                crc32.update(outputStream.a(), start, chunk.a);
                int crc = (int) crc32.getValue();
                outputStream.d(crc);
            }
        }
        // IEND
        outputStream.a(h);
        // The decoder uses this count as the number of valid bytes in the writer's buffer.
        return length;
    }

    @Override
    public Bitmap a(Canvas canvas, Paint paint, int sampleSize, Bitmap bitmap, com.github.penfeizhou.animation.apng.b.b_2 writer) {
        try {
            // frameSize bounds the decode to the bytes written for this frame rather than the
            // buffer's full length.
            int frameSize = a(writer);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inMutable = true;
            // Android may decode into this existing bitmap's memory when it is compatible, which
            // needs inMutable set.
            options.inBitmap = bitmap;
            Bitmap sampleBitmap = BitmapFactory.decodeByteArray(
                    writer.a(),
                    0,
                    frameSize,
                    options);
            // The offsets are divided by the same sample factor as the image; d=40 with sampleSize
            // 2 draws at x=20.
            canvas.drawBitmap(sampleBitmap, (float) d / sampleSize, (float) e / sampleSize, paint);
            return sampleBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException while assembling or decoding draws nothing and gives null.
        return null;
    }
}
