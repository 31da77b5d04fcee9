/*
 * Opens HttpURLConnection requests after checking connectivity through NetworkUtils.
 * createConnection appends params to the query string, then sets the method, the conditional-get
 * time and the headers. It writes any payload before returning the connection, and reading the
 * response is left to the caller.
 */
package hk.gov.zalsavia.HKLandslides.utils;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils {
    private final NetworkUtils _networkUtils;

    @Inject
    public HttpUtils(NetworkUtils networkUtils) {
        _networkUtils = networkUtils;
    }

    public static boolean isHttpSuccessful(int responseCode) {
        // For example, 204 and 299 pass, while 304 Not Modified from a conditional request counts
        // as unsuccessful.
        return responseCode >= 200 && responseCode < 300;
    }

    /**
     * Returns null when offline. Params go on the query string; a payload is written as the body.
     */
    public HttpURLConnection createConnection(String url, List<NameValuePair> params, String payload,
            List<Header> headers, String contentType, String method, long ifModifiedSince) throws IOException {
        // Null here means offline, not failure; network and protocol errors surface as IOException
        // instead.
        if (!_networkUtils.isOnline()) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (NameValuePair param : params) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        connection.setRequestMethod(method);
        // Zero or a negative value skips If-Modified-Since, so passing 0 gives an unconditional
        // fetch.
        if (ifModifiedSince > 0) {
            connection.setIfModifiedSince(ifModifiedSince);
        }
        if (headers != null) {
            for (Header header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }
        // Content-Type and the fixed length must be set before getOutputStream, which begins
        // sending. The length counts UTF-8 bytes, not characters: "hé" is 2 characters but a
        // Content-Length of 3.
        if (payload != null) {
            byte[] body = payload.getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return connection;
    }
}
