package com.jph.takephoto.model;

/**
 * Stand-in for the TakePhoto SDK's TImage: one picked image as a local file. The stand-in does not
 * compress, so the compress path is the original path.
 */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    private TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public static TImage of(String path) {
        // The real TImage.of also takes the image's source type; this stub keeps only the path.
        return new TImage(path, path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
