/*
 * Sends a blocking GET or form POST to a URL and returns the response body as a UTF-8 string, so
 * tests can read server data apart from the app. get passes no form and post passes one, and call
 * picks the method from whether a form is present.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Asks the content server stand-in directly, to see what it holds after the app talked to it. */
public final class Http {

    private Http() {
    }

    public static String get(String url) throws IOException {
        return call(url, null);
    }

    /** POSTs an application/x-www-form-urlencoded body such as "id=3&mode=". */
    public static String post(String url, String form) throws IOException {
        return call(url, form);
    }

    private static String call(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A non-null form turns on output, which makes HttpURLConnection send a POST; an empty
        // form still posts, with an empty body.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException for error statuses such as 404, so a failed request
        // surfaces as an exception, not as a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
