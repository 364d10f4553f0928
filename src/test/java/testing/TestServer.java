package testing;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.AppServer;

/**
 * Starts the replacement of the app's server (server.AppServer, in stubs/server) once per JVM (per
 * class loader, so once per Robolectric sandbox) and points the JVM's HTTP proxy setting at it, as a
 * device's proxy setting would: the app's URLs (http://203.0.113.10/...) stay as written and no
 * request leaves the machine. Tests and the start call start(); each call puts the server's store back
 * to its seed, so every test begins from the same data.
 */
public final class TestServer {

    private static AppServer server;

    private TestServer() {
    }

    public static synchronized AppServer start() {
        if (server == null) {
            try {
                server = new AppServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            // Only the loopback addresses go direct; 203.0.113.10 goes through the proxy.
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        } else {
            server.store.load();
        }
        return server;
    }
}
