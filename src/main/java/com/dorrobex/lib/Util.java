package com.dorrobex.lib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {
    /** Writes the whole stream to the file at path, making missing parent folders, and closes both. */
    public static void WriteFileByInputStream(String path, InputStream in) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent folder to make.
        if (parent != null) {
            parent.mkdirs();
        }
        // An existing file is overwritten. If opening the file fails, the input stream is still
        // closed, because it was opened as a resource first.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
