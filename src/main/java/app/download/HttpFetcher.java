/*
 * Opens a GET connection for a URL, wrapped for Firebase performance monitoring, and returns it as
 * an HttpResponse.
 */
package app.download;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher implements Fetcher {
    @Override
    public HttpResponse fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        connection.setRequestMethod("GET");
        // Network errors from sending the request surface here as IOException.
        connection.connect();
        return new UrlConnectionResponse(connection);
    }
}
