package host;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The test JVM as a device for URLConnection.getContent(): Android answers an image with its
 * stream, where this JVM's desktop module answers with an image producer. Set once per run by
 * surefire (pom.xml, listener).
 */
public class DeviceContentHandlers extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // Answers with the raw input stream, as Android does, instead of an image producer.
        ContentHandler stream = new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                return connection.getInputStream();
            }
        };
        // A JVM accepts this factory only once, and a second call throws an Error, so it is set
        // once per run. Non-image types get null and keep the JVM's default handlers.
        URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? stream : null);
    }
}
