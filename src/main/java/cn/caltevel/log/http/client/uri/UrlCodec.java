/*
 * Builds and splits URL strings. parse, which always decodes as UTF-8, and encodeForm delegate to
 * Apache URLEncodedUtils. The three part encoders share encode and differ only in which extra
 * characters they leave unescaped.
 */
package cn.caltevel.log.http.client.uri;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Percent-encoding of the parts of a URI (RFC 3986), and form queries.
 */
public class UrlCodec {

    public static List<NameValuePair> parse(String query) {
        return URLEncodedUtils.parse(query, Charset.forName("UTF-8"));
    }

    public static String encodeForm(List<NameValuePair> nvps, Charset charset) {
        return URLEncodedUtils.format(nvps, charset);
    }

    public static String encodeUserInfo(String userInfo, Charset charset) {
        return encode(userInfo, charset, "!$&'()*+,;=:");
    }

    public static String encodePath(String path, Charset charset) {
        return encode(path, charset, "/!$&'()*+,;=:@");
    }

    public static String encodeFragment(String fragment, Charset charset) {
        return encode(fragment, charset, "/?!$&'()*+,;=:@");
    }

    /**
     * Works on bytes, not chars. A byte is kept if it is an ASCII letter or digit, one of -._~, or
     * in safe; any other byte becomes % plus two uppercase hex digits. With UTF-8, a space gives
     * %20 and é gives %C3%A9.
     */
    private static String encode(String s, Charset charset, String safe) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(charset)) {
            int c = b & 0xff;
            if (Character.isLetterOrDigit(c) && c < 128 || "-._~".indexOf(c) >= 0 || safe.indexOf(c) >= 0) {
                out.append((char) c);
            } else {
                out.append('%').append(String.format("%02X", c));
            }
        }
        return out.toString();
    }
}
