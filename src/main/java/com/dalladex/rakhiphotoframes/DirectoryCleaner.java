package com.dalladex.rakhiphotoframes;

import java.io.File;

/**
 * Empties a folder, folders within it included; the folder itself stays.
 */
public class DirectoryCleaner {
    private final File directory;

    public DirectoryCleaner(File directory) {
        this.directory = directory;
    }

    public void clean() {
        // null when the folder does not exist
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                new DirectoryCleaner(file).clean();
            }
            file.delete();
        }
    }
}
