/*
 * Base for MIME bodies that stores the MIME type, splits it into a main type and a sub type, and
 * keeps a settable encoding that subclasses can read, starting at Encoding.DEFAULT.
 */
package cn.caltevel.mime.body;

import cn.caltevel.log.http.client.mime.Encoding;

public abstract class AbstractMimeBody implements MimeBody {
    private final String mimeType;
    private final String mainType;
    private final String subType;
    protected Encoding encoding=Encoding.DEFAULT;
    public AbstractMimeBody(final String mimeType) {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.mimeType= mimeType;
        // Splits at the first slash: "image/png" gives image and png, while "text" with no slash
        // gives main type text and a null sub type.
        final int index= mimeType.indexOf('/');
        if (index!=-1) {
            this.mainType= mimeType.substring(0, index);
            this.subType= mimeType.substring(index + 1);
        } else {
            this.mainType= mimeType;
            this.subType= null;
        }
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public void setEncoding(Encoding encoding){
        this.encoding=encoding;
    }
}
