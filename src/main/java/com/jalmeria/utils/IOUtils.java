package com.jalmeria.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * 文件读写工具
 */
public class IOUtils {

    /**
     * Writes the bytes to path, creating its folders first.
     */
    public static void byte2File(byte[] bytes, String path) {
        File file = new File(path);
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static byte[] toByteArray(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
