/*
 * Helpers that rewrite URL and path strings: collapsing duplicate slashes, cutting trailing
 * segments, extracting the domain and form-encoding.
 */
package br.com.evralor.api.gateway.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public abstract class URLUtils {

    /** Remove barras duplicadas, preservando o separador do protocolo. */
    public static String format(final String pURL) {
        // Two passes are needed because a single replace turns "///" into "//"; the trim comes
        // last.
        String url = pURL.replace("//", "/").replace("\\\\", "\\").replace("//", "/").trim();

        if (!url.contains("://")) {
            url = url.replace(":/", "://");
        }
        return url;
    }

    public static String getDirectoryName(final String pFile) {
        // Needs at least one slash; without one, substring(0, -1) throws.
        return pFile.substring(0, pFile.lastIndexOf("/"));
    }

    public static String encodeUrl(final String pUrl) {
        try {
            return URLEncoder.encode(pUrl, "UTF-8");
        } catch (final UnsupportedEncodingException pE) {
            return pUrl;
        }
    }

    public static String getDomain(final String pUrl) {
        String url = pUrl;
        try {
            final URL uri = new URL(pUrl);
            url = uri.getProtocol() + "://" + uri.getAuthority() + "/";
        } catch (final Exception pErro) {
            // URL invalida: mantem o valor original
        }

        return url;
    }

    public static String getBasePath(final String pUrl) {
        String url = pUrl;
        if (pUrl.contains("/")) {
            url = pUrl.substring(0, pUrl.lastIndexOf("/"));
        }
        return url;
    }

    /** Remove o ultimo segmento (se nao terminar em barra) e sobe pPath niveis no caminho. */
    public static String getURLPath(final String pUrl, final int pPath) {
        String url = pUrl;
        if (pUrl.contains("/")) {
            if (pUrl.endsWith("/")) {
                url = pUrl;
            } else {
                url = pUrl.substring(0, pUrl.lastIndexOf("/"));
            }

            // Each pass drops one trailing segment, e.g. ("a/b/c/d", 1) gives "a/b"; passes stop
            // changing the value once no slash remains.
            for (int i = 0; i < pPath; i++) {
                if (url.contains("/")) {
                    url = url.substring(0, url.lastIndexOf("/"));
                }
            }
        }
        return url;
    }
}
