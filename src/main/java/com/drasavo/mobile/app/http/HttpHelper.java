/*
 * Builds request URLs and encodes request bodies. buildMobileUrl and buildApiUrl take the server
 * URL from App preferences, and buildUrl turns alternating key/value arguments into a map.
 * appendQuery then adds the path and a URL-encoded query string. writeUrlEncoded and
 * writeMultipart write a parameter map into a byte stream as form-urlencoded or multipart data;
 * containsFile reports whether any value is a ReportData, which only the multipart writer turns
 * into a file part.
 */
package com.drasavo.mobile.app.http;

import com.drasavo.mobile.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import pub.data.ReportData;
import pub.util.StringUtils;

public class HttpHelper {

    private static String appendQuery(String url, String path, Map params) {
        //append parameters
        StringBuilder queryBuilder = new StringBuilder(url);
        if (path.charAt(0) != '/') {
            queryBuilder.append('/');
        }
        queryBuilder.append(path);
        if (params.size() > 0) {
            // A '?' already in the path means it carries a query, so new parameters join with '&'.
            if (path.indexOf('?') == -1) {
                queryBuilder.append('?');
            } else {
                queryBuilder.append('&');
            }
        }
        String param;
        boolean first = true;
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (first) {
                first = false;
            } else {
                queryBuilder.append('&');
            }
            param = (entry.getValue() == null) ? "" : entry.getValue().toString();
            try {
                // Every Java platform must support UTF-8, so the catch is not expected to run; if
                // it did, the unencoded value would be appended.
                param = URLEncoder.encode(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            queryBuilder.append(entry.getKey()).append('=').append(param);
        }

        return queryBuilder.toString();
    }

    /**
     * Arguments alternate key and value. An odd count fails the assert only when assertions are
     * enabled, and otherwise throws ArrayIndexOutOfBoundsException on the missing value. A
     * repeated key keeps its last value.
     */
    private static String buildUrl(String url, String path, Object... params) {
        //make parameter map
        assert params.length % 2 == 0;

        Map paramMap = new HashMap();
        int i = 0;
        while (i < params.length) {
            paramMap.put(params[i].toString(), params[i + 1]);
            i += 2;
        }

        return appendQuery(url, path, paramMap);
    }

    public static String buildMobileUrl(String path, Object... params) {
        // "mobile" is appended to the server URL with no separator added.
        return buildUrl(App.getInstance().preferences.getServerUrl() + "mobile", path, params);
    }


    /*
     * 输出x-www-form-urlencoded编码的数据
     */
    public static void writeUrlEncoded(ByteArrayOutputStream bytes, Map params)
            throws IOException {
        // Each pair ends with '&', so the output has a trailing '&': {a: "1"} gives "a=1&". The
        // one-argument URLEncoder.encode and getBytes both use the platform default charset.
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String part = URLEncoder.encode((String) entry.getKey())
                    + '='
                    + URLEncoder.encode(StringUtils.valueOf(entry.getValue()))
                    + '&';
            bytes.write(part.getBytes());
        }
        bytes.flush();
    }

    /*
     * 输出multipart/form-data编码的数据
     */
    public static void writeMultipart(ByteArrayOutputStream bytes, Map params, String boundary)
            throws IOException {
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Each part is the boundary line, headers, a blank line, the content and a closing
            // CRLF.
            bytes.write(("--" + boundary + "\r\n").getBytes());

            if (entry.getValue() instanceof ReportData) {
                ReportData reportData = (ReportData) entry.getValue();
                bytes.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + reportData.getFileName() + "\"\r\n").getBytes());
                bytes.write(("Content-Type: " + reportData.getContentType() + "\r\n\r\n").getBytes());

                bytes.write(reportData.getData());
            } else {
                bytes.write(("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"\r\n\r\n").getBytes());
                bytes.write(StringUtils.valueOf(entry.getValue()).getBytes());
            }
            bytes.write("\r\n".getBytes());

            bytes.flush();
        }
        // The closing delimiter is the boundary followed by "--", with no trailing CRLF.
        bytes.write(("--" + boundary + "--").getBytes());
        bytes.flush();
    }

    public static boolean containsFile(Map params) {
        for (Object o : params.values()) {
            if (o instanceof ReportData) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as buildMobileUrl but rooted at the server URL itself.
     */
    public static String buildApiUrl(String path, Object... params) {
        return buildUrl(App.getInstance().preferences.getServerUrl(), path, params);
    }
}
