/*
 * Draws a 160×160 RGB PNG per name and caches it: the name's hash picks the shape and the hue,
 * each row starts with filter byte 0 and all are deflated into one IDAT chunk, and each chunk
 * carries its length and a CRC-32 of type plus data.
 */
package com.telvivo.stubs.shopserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the shop's backend: the placeholder pictures it serves. Each name gives one plain
 * PNG, a single solid shape (circle, square, triangle or diamond) on white in a colour of its own.
 */
final class Png {

    private static final int SIZE = 160;
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Png() {
    }

    static byte[] placeholder(String name) {
        return CACHE.computeIfAbsent(name, Png::draw);
    }

    private static byte[] draw(String name) {
        int hash = name.hashCode() & 0x7fffffff;
        int rgb = hsv((hash * 0.618034) % 1.0, 0.7, 0.85);
        int shape = (hash / 7) % 4;
        byte[] raw = new byte[SIZE * (SIZE * 3 + 1)];
        int i = 0;
        double c = (SIZE - 1) / 2.0;
        for (int y = 0; y < SIZE; y++) {
            raw[i++] = 0;
            for (int x = 0; x < SIZE; x++) {
                double dx = Math.abs(x - c), dy = Math.abs(y - c);
                boolean in = shape == 0 ? dx * dx + dy * dy <= 60 * 60
                        : shape == 1 ? dx <= 55 && dy <= 55
                        : shape == 2 ? y >= 25 && y <= 135 && dx <= (y - 25) * 0.6
                        : dx + dy <= 70;
                int p = in ? rgb : 0xffffff;
                raw[i++] = (byte) (p >> 16);
                raw[i++] = (byte) (p >> 8);
                raw[i++] = (byte) p;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** Hue, saturation and value in 0..1 to 0xRRGGBB. */
    private static int hsv(double h, double s, double v) {
        double f = h * 6 - Math.floor(h * 6);
        double p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        double[][] rgb = {{v, t, p}, {q, v, p}, {p, v, t}, {p, q, v}, {t, p, v}, {v, p, q}};
        double[] c = rgb[(int) (h * 6) % 6];
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }
}
