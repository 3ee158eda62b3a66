/*
 * Holds a format and a URL that have no setters, with equality, hashing and text output all based
 * on both values.
 */
package com.pelvolin.status.util;

public class YtFile {

    private YtFormat format;
    private String url = "";

    /**
     * Package-private, so only this package creates instances.
     */
    YtFile(YtFormat format, String url) {
        this.format = format;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public YtFormat getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YtFile ytFile = (YtFile) o;

        if (format != null ? !format.equals(ytFile.format) : ytFile.format != null) return false;
        return url != null ? url.equals(ytFile.url) : ytFile.url == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: format hash times 31 plus url hash, with null counted as 0; hashes 2 and
        // 5 give 67.
        return (format != null ? format.hashCode() : 0) * 31 + (url != null ? url.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "YtFile{" +
                "format=" + format +
                ", url='" + url + '\'' +
                '}';
    }
}
