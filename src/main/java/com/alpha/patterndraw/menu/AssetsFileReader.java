/*
 * Reads whole files from the app's packaged assets into byte arrays, and lists asset folders.
 * readAsset gets the AssetManager from a Context and passes it to readAssetBytes. That method
 * sizes a buffer from the stream's available() hint, switches to readPerByte when the hint is
 * zero, and appends any bytes found past the hint. Each exit path closes the stream through
 * closeQuietly, and any IOException gives null instead of propagating.
 */
package com.alpha.patterndraw.menu;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

public class AssetsFileReader {

    /**
     * Closes the stream if it is non-null and only logs a close failure under the given name, so
     * callers can use it on every exit path without their own try block.
     */
    private static void closeQuietly(InputStream stream, String name) {

        try {
            if (stream != null) {

                stream.close();
            }
        } catch (IOException e) {

            Log.e("error", "AssetsFileReader.cerrarStream: " + name);
            e.printStackTrace();
        }
    }

    /**
     * Returns exactly what readAssetBytes returns, including null on any failure.
     */
    public static byte[] readAsset(Context context, String fileName) {

        AssetManager am = context.getAssets();

        return readAssetBytes(am, fileName);
    }

    /**
     * available() is only a size hint. Zero is treated as unknown and falls back to reading byte
     * by byte. Otherwise the buffer is read until full or the end of the stream, then a single
     * extra read checks for end of stream. The stream is closed on every return.
     */
    public static byte[] readAssetBytes(AssetManager am, String fileName) {

        InputStream is = null;

        try {

            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            // An asset that cannot be opened, for example a wrong name, gives null; no stream
            // exists yet, so there is nothing to close.
            return null;
        }

        if (is == null) {

            Log.e("error", "AssetsFileReader.read " + "(stream == null): " + fileName);

            return null;
        }

        int size = 0;

        try {
            size = is.available();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(is, fileName);
            return null;
        }

        if (size == 0) {

            Log.e("error", "AssetsFileReader.read " + "(stream size == 0): " + fileName);

            // size unknown: read byte by byte
            return readPerByte(is, fileName);
        }

        byte[] bytes = new byte[size];

        int read = 0;

        try {

            // A read may fill only part of the buffer, so the loop keeps reading into the
            // remaining slice until the buffer is full or the stream returns -1. With a hint of
            // 100 and reads of 40 then 60, read reaches 100 and the loop stops.
            read = is.read(bytes);
            int more;
            while (read != -1 && read < bytes.length
                    && (more = is.read(bytes, read, bytes.length - read)) != -1) {
                read += more;
            }
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(is, fileName);
            return null;
        }


        // A stream that ends before the hint returns a trimmed copy, e.g. a hint of 100 with 60
        // bytes gives 60 bytes. -1 means an empty stream and gives null.
        if (read != bytes.length) {

            closeQuietly(is, fileName);

            if (read != -1) {

                byte[] trimmed = new byte[read];

                System.arraycopy(bytes, 0, trimmed, 0, trimmed.length);

                return trimmed;
            } else {

                return null;
            }
        }

        // verificar que es verdaderamente el final
        int b = 0;

        try {

            // Reads one byte past the hint: -1 confirms the buffer holds the whole asset, and
            // anything else means available() undercounted.
            b = is.read();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(is, fileName);
            return null;
        }

        if (b == -1) {

            closeQuietly(is, fileName);

            return bytes;
        }

        // Overflow bytes are collected one at a time because their count is unknown; each one is
        // also written to the info log.
        LinkedList<Byte> extra = new LinkedList<>();

        while (b != -1) {

            try {

                extra.add((byte) b);

                Log.i("byte", "vsal " + (byte) b);

                b = is.read();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(is, fileName);
                return null;
            }
        }

        closeQuietly(is, fileName);

        byte[] fuente = bytes;

        // The result grows to hint plus overflow: a 100-byte buffer with 5 extra bytes returns 105
        // bytes, with the extra ones after index 99 in stream order.
        bytes = new byte[fuente.length + extra.size()];

        System.arraycopy(fuente, 0, bytes, 0, fuente.length);

        int i = fuente.length;

        for (Byte aByte : extra) {

            bytes[i] = aByte;
            i++;
        }

        return bytes;
    }

    /**
     * Lists the entry names directly under an asset path. A null tag falls back to "error" for the
     * failure log, and an IOException gives null instead of an array.
     */
    public static String[] listAssets(Context context, String path, String etiquetaLog) {

        if (etiquetaLog == null) {

            etiquetaLog = "error";
        }

        String[] strings;

        try {

            strings = context.getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(etiquetaLog, "AssetsFileReader readFiles");

            return null;
        }

        return strings;
    }

    /**
     * Used when the size is unknown. It reads single bytes until -1, closes the stream there, then
     * copies the list into an array of exactly that size. An empty asset gives a zero-length array
     * here, while the sized path gives null when its first read returns -1.
     */
    private static byte[] readPerByte(InputStream stream, String fileName) {

        Log.i("byte", "readPerByte ");

        LinkedList<Byte> byteLinkedList = new LinkedList<>();

        int val;

        while (true) {

            try {

                val = stream.read();

                if (val != -1) {

                    byteLinkedList.add((byte) val);
                } else {

                    closeQuietly(stream, fileName);

                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(stream, fileName);

                return null;
            }
        }

        byte[] bytes = new byte[byteLinkedList.size()];

        int i = 0;

        for (byte b : byteLinkedList) {

            bytes[i] = b;
            i++;
        }

        return bytes;
    }
}
