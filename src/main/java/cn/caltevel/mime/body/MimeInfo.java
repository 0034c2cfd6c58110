/*
 * Read-only description of a MIME part: full type, main and sub type, and length.
 */
package cn.caltevel.mime.body;

public interface MimeInfo {
    String getMimeType();

    String getMainType();

    String getSubType();

    long getContentLength();
}
