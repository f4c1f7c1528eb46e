package com.torsaria.referrer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts form-encoded pairs to a REST service.
 */
public class RestWebServiceClient {

    private final String url;

    public RestWebServiceClient(String url) {
        this.url = url;
    }

    /**
     * POSTs the pairs, UTF-8 form-encoded, to the url followed by method. Returns the response
     * body, or null where the request fails or the server answers with an error status.
     */
    public String webPost(String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // Pairs are joined with '&' and each side is URL-encoded, so the name "a b" with
                // the value "1&2" becomes a+b=1%262.
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }

            connection = (HttpURLConnection) new URL(url + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // The body is written and its stream closed before the reply is read, which completes
            // the request.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // For a status of 400 or above getInputStream throws, and the catch then returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                response.write(buffer, 0, n);
            return response.toString("UTF-8");
        }
        catch (Exception e) {
            // Any failure, from building the URL to reading the reply, ends here as null rather
            // than as an exception.
            return null;
        }
        finally {
            // Runs on both the success and the failure path.
            if (connection != null)
                connection.disconnect();
        }
    }
}
