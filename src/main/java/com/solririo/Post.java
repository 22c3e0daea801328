/*
 * Builds a form-encoded body from name/value pairs, sends it with the chosen HTTP method, and
 * reads the whole reply as UTF-8 text, disconnecting afterwards in every case.
 */
package com.solririo;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class Post {

    /**
     * Sends params form-encoded with the given method and returns the reply's body.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            // The separator goes before every pair except the first. For example, (q,"a b") and
            // (n,"1") give q=a+b&n=1.
            if (form.length() > 0) {
                form.append('&');
            }
            // Both name and value are URL-encoded in UTF-8, so spaces become + and & or = inside a
            // value cannot break the form.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(form.toString().getBytes("UTF-8"));
            os.close();

            // HttpURLConnection throws an IOException here for error statuses (4xx/5xx), so the
            // caller gets an exception rather than an error body.
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1. The whole body is held in memory
            // before decoding, so multibyte characters are never split across chunks.
            while ((n = is.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            is.close();
            return new String(body.toByteArray(), "UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            connection.disconnect();
        }
    }
}
