/*
 * Closeable HTTP reply exposing success, content type, and body as text or stream.
 */
package app.download;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse extends Closeable {

    boolean isSuccessful();

    String getContentType();

    String getBodyText();

    InputStream openStream() throws IOException;
}
