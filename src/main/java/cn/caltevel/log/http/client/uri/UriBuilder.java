/*
 * Holds the parts of a URI separately, in raw (already encoded) and decoded form where both exist,
 * and rebuilds a java.net.URI from them. Parsing copies every component of a URI and splits a
 * nonempty query into name-value pairs. buildString prefers each raw part and encodes the decoded
 * part only when the raw one is null. addParameter is the only mutator: it appends a pair and
 * drops the raw query and the raw scheme-specific part, so the next build re-encodes the query
 * from the pair list.
 */
package cn.caltevel.log.http.client.uri;

import android.text.TextUtils;

import cn.caltevel.log.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicNameValuePair;

public class UriBuilder {
    private String scheme;
    private String rawSchemeSpecificPart;
    private String rawAuthority;
    private String host;
    private int port;
    private String rawUserInfo;
    private String userInfo;
    private String rawPath;
    private String path;
    private String rawQuery;
    private List<NameValuePair> queryParams;
    private String rawFragment;
    private String fragment;

    /**
     * Port -1 means no port, the same as java.net.URI, so buildString emits no :port.
     */
    public UriBuilder() {
        super();
        port = -1;
    }

    public UriBuilder(final String uri) {
        super();
        try {
            parseUri(new URI(uri));
        } catch (URISyntaxException ex) {
            Logger.errorWithThrowable(ex.getMessage(),ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    public UriBuilder(final URI uri) {
        super();
        parseUri(uri);
    }

    private void parseUri(final URI uri) {
        this.scheme = uri.getScheme();
        this.rawSchemeSpecificPart = uri.getRawSchemeSpecificPart();
        this.rawAuthority = uri.getRawAuthority();
        this.host = uri.getHost();
        this.port = uri.getPort();
        this.rawUserInfo = uri.getRawUserInfo();
        this.userInfo = uri.getUserInfo();
        this.rawPath = uri.getRawPath();
        this.path = uri.getPath();
        this.rawQuery = uri.getRawQuery();
        this.queryParams = parseQueryString(uri.getRawQuery());
        this.rawFragment = uri.getRawFragment();
        this.fragment = uri.getFragment();
    }

    /**
     * A null or empty query gives null rather than an empty list, which buildString treats as no
     * query.
     */
    private List<NameValuePair> parseQueryString(final String query){
        return !TextUtils.isEmpty(query) ? UrlCodec.parse(query) : null;
    }
    /**
     * Throws URISyntaxException if the rebuilt string is not a valid URI.
     */
    public URI toUri(Charset charset) throws URISyntaxException {
        return new URI(buildString(charset));
    }

    private String buildString(Charset charset) {
        final StringBuilder sb = new StringBuilder();
        if (this.scheme != null) {
            sb.append(this.scheme).append(':');
        }
        // When present, the raw scheme-specific part is emitted as it is and authority, path and
        // query are skipped; addParameter clears it so that those parts get rebuilt.
        if (this.rawSchemeSpecificPart!=null) {
            sb.append(this.rawSchemeSpecificPart);
        }else{
            if (this.rawAuthority!=null) {
                sb.append("//").append(this.rawAuthority);
            }else if(this.host!=null){
                sb.append("//");
                if(this.rawUserInfo!=null){
                    sb.append(this.rawUserInfo).append("@");
                }else if (this.userInfo!=null) {
                    sb.append(encodeUserInfo(this.userInfo,charset)).append("@");
                }
                // IPv6 literals need brackets so their colons are not read as a port separator.
                if (InetAddressUtils.isIPv6Address(this.host)) {
                    sb.append("[").append(this.host).append("]");
                }else{
                    sb.append(this.host);
                }
                if (this.port>=0) {
                    sb.append(":").append(this.port);
                }
            }
            if (this.rawPath!=null) {
                sb.append(stripLeadingSlashes(this.rawPath));
            }else if (this.path!=null) {
                sb.append(encodePath(stripLeadingSlashes(this.path), charset));
            }
            if (this.rawQuery!=null) {
                sb.append("?").append(this.rawQuery);
            }else if (this.queryParams!=null) {
                sb.append("?").append(encodeQuery(this.queryParams,charset));
            }
        }
        if (this.rawFragment!=null) {
            sb.append("#").append(this.rawFragment);
        }else if (this.fragment!=null) {
            sb.append("#").append(encodeFragment(this.fragment,charset));
        }

        return sb.toString();
    }
    private String encodeUserInfo(final String userInfo, Charset charset) {
        return UrlCodec.encodeUserInfo(userInfo, charset);
    }

    private String encodePath(final String path,Charset charset) {
        return UrlCodec.encodePath(path, charset).replace("+", "20%");
    }

    private String encodeQuery(List<NameValuePair> nvps,Charset charset) {
        return  UrlCodec.encodeForm(nvps,charset);
    }

    private String encodeFragment(final String fragment,Charset charset) {
        return  UrlCodec.encodeFragment(fragment, charset);
    }

    public UriBuilder addParameter(String name,String value){
        if (this.queryParams==null) {
            this.queryParams=new ArrayList<>();
        }
        this.queryParams.add(new BasicNameValuePair(name, value));
        this.rawQuery=null;
        this.rawSchemeSpecificPart=null;
        return  this;
    }

    /**
     * 多个前导斜杠只保留一个
     */
    private static String stripLeadingSlashes(final String s) {
        // Example: "///a" counts 3 slashes and returns "/a"; "/a" and "a" come back unchanged;
        // null stays null.
        int count = 0;
        if (s != null) {
            while (count < s.length() && s.charAt(count) == '/') {
                ++count;
            }
            return (count > 1) ? s.substring(count - 1) : s;
        }
        return null;
    }
}
