/*
 * Download file kinds, each with its final extension and a derived temporary one such as
 * ".temp.zip".
 */
package app.download;

public enum DownloadFileType {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    DownloadFileType(String ext) {
        extension = ext;
    }

    public String tempExtension() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
