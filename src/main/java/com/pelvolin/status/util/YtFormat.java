/*
 * Value object whose equals and hashCode both use itag, ext and height, so it works as a key in
 * hashed collections. Two formats are equal only when all three match, and a null ext matches only
 * another null ext.
 */
package com.pelvolin.status.util;

/**
 * One format of a video as YouTube's video info lists it. height is -1 when the info gives none.
 */
public class YtFormat {

    private int itag;
    private String ext;
    private int height;

    YtFormat(int itag, String ext, int height) {
        this.itag = itag;
        this.ext = ext;
        this.height = height;
    }

    public int getItag() {
        return itag;
    }

    public String getExt() {
        return ext;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YtFormat format = (YtFormat) o;

        if (itag != format.itag) return false;
        if (height != format.height) return false;
        return ext != null ? ext.equals(format.ext) : format.ext == null;
    }

    @Override
    public int hashCode() {
        int result = itag;
        // Example: itag 18, ext null and height 360 give 31 × (31 × 18 + 0) + 360 = 17298 + 360 =
        // 17658.
        result = 31 * result + (ext != null ? ext.hashCode() : 0);
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "YtFormat{" +
                "itag=" + itag +
                ", ext='" + ext + '\'' +
                ", height=" + height +
                '}';
    }
}
