/*
 * A MIME body that accepts an encoding, reports its charset and writes itself to a stream.
 */
package cn.caltevel.mime.body;

import cn.caltevel.log.http.client.mime.Encoding;

import java.io.IOException;
import java.io.OutputStream;

public interface MimeBody extends MimeInfo {
    void setEncoding(Encoding encoding);
    void writeTo(OutputStream out) throws IOException;
    String getCharset();
}
