/*
 * Writes byte arrays to files and reads them back, creating missing parent directories before a
 * first write. writeFile and readFile report failure through false or null instead of exceptions.
 * createParentDirs builds the directory chain from the outermost missing folder inward.
 */
package com.alpha.patterndraw.menu;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class FileManager {

    /**
     * Creates missing parent directories and the file first; if that fails, createNewFile throws
     * and false is returned. Writing replaces the whole file content. Null file or a failed write
     * gives false.
     */
    public static boolean writeFile(File file, byte[] bytes) {

        if (file == null) {

            Log.i("error", "File null ");
            return false;
        }

        try {

            if (!file.exists()) {
                createParentDirs(file);
                file.createNewFile();
            }

        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        }

        // Checks existence again, so a file that still could not be created ends in the logged
        // false branch.
        if (file.exists()) {

            FileOutputStream fos = null;
            boolean written = false;

            try {

                fos = new FileOutputStream(file);

                fos.write(bytes);
                written = true;

            } catch (IOException e3) {

                e3.printStackTrace();
            }

            if (fos != null) {
                try {

                    fos.close();

                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            // written is set only after write returns; a close failure after that is logged but
            // does not change the result.
            return written;
        } else {

            Log.i("error", "file.exists ");
            return false;
        }
    }

    /**
     * Reads the file with one read call into a buffer sized by available(), then trims the buffer
     * to the count actually read. A null or missing file, or any exception, gives null.
     */
    public static byte[] readFile(File file) {

        byte[] b = null;

        if (file != null) {

            if (file.exists()) {

                FileInputStream fis = null;

                try {

                    fis = new FileInputStream(file);

                    byte[] buffer = new byte[fis.available()];

                    int i;

                    i = fis.read(buffer);

                    if (i != -1) {

                        byte[] r = new byte[i];

                        System.arraycopy(buffer, 0, r, 0, r.length);

                        buffer = r;
                    } else {
                        buffer = null;
                    }

                    b = buffer;

                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                if (fis != null) {

                    try {
                        fis.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {

                Log.i("error", "read file not exists ");
            }

        } else {
            Log.i("error", "read file not exists ");
        }

        return b;
    }

    private static boolean createParentDirs(File file) {

        // Walks up from the file to the nearest existing ancestor and pushes each missing
        // directory, so the outermost one is popped and created first. For a/b/c.txt where only a
        // exists, only b is created. The first mkdir failure returns false; writeFile ignores that
        // result and relies on createNewFile to throw.
        LinkedList<File> toCreate = new LinkedList<>();

        File d = file;

        while ((d = d.getParentFile()) != null) {

            if (d.exists()) {

                break;
            }

            toCreate.push(d);
        }

        while (!toCreate.isEmpty()) {

            File c = toCreate.pop();

            if (!c.mkdir()) {

                return false;
            }

        }

        return true;
    }
}
