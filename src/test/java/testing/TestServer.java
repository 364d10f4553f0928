/*
 * Holds one AppServer per class loader and lets tests point the JVM's HTTP proxy setting at it or
 * at a failing alternative. start creates the server or reloads its store, resets the proxy
 * properties and drops Picasso's singleton. answering and unreachable change only the proxy port
 * and return a handle that puts the previous port back, so they must be closed. signIn signs a
 * seeded account in and returns its uid.
 */
package testing;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import server.AppServer;

/**
 * Starts the replacement of the app's server (server.AppServer, in stubs/server) once per JVM (per
 * class loader, so once per Robolectric sandbox) and points the JVM's HTTP proxy setting at it, as a
 * device's proxy setting would: the app's URLs (http://203.0.113.10/...) stay as written and no
 * request leaves the machine. Tests and the start call start(); each call puts the server's store back
 * to its seed and gives the app a new Picasso, so every test begins from the same data.
 */
public final class TestServer {

    /**
     * The field is static, so it lasts as long as the class loader; start() is synchronized
     * because it reads and sets it.
     */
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
        } else {
            // For a reused server only the data goes back to the seed; the server object, and so
            // its port, stay the same.
            server.store.load();
        }
        // Set on every call: each Robolectric sandbox has its own server, and the proxy setting is
        // the JVM's. Only the loopback addresses go direct; 203.0.113.10 goes through the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        // Picasso outlives the tests, and Robolectric drops its queued work between them: a load that
        // a test's end cut off would hold up every later load of its URL. Each test gets a new one (the
        // old one is not shut down: that unregisters a receiver from a context Robolectric has reset).
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            // With the static field null, the next Picasso.get() builds a new instance.
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Points the proxy setting, until the returned handle is closed, at a server that answers every
     * request with the given status and body: a failing server, or a page that is not the app's reply.
     */
    public static AutoCloseable answering(int status, String body) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        other.createContext("/", exchange -> {
            // A length of -1 makes HttpServer send no body, which an empty body needs; any other
            // length is sent as the Content-Length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        other.start();
        // Closing restores the proxy first and then stops the server, so no later request is
        // routed to a stopped server.
        AutoCloseable proxy = proxyTo(other.getAddress().getPort());
        return () -> {
            proxy.close();
            other.stop(0);
        };
    }

    /**
     * Points the proxy setting, until the returned handle is closed, at a port nothing listens on: the
     * connection is refused, as with no network.
     */
    public static AutoCloseable unreachable() {
        return proxyTo(1);
    }

    private static AutoCloseable proxyTo(int port) {
        // The handle puts back the value seen now; nested handles must therefore be closed in
        // reverse order, or a port no longer in use is left set.
        String previous = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return () -> System.setProperty("http.proxyPort", previous);
    }

    /**
     * Signs a seeded user in through the Google sign-in and Firebase Auth stand-ins, as the login
     * screen does with the sign-in result (the seed's uids are the ones the stand-in derives for the
     * Google accounts "anna", "ben", "clara", "david" and "erik"). Returns the uid.
     */
    public static String signIn(String accountId) {
        Intent result = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, accountId);
        try {
            // getResult throws ApiException when the sign-in task failed; it is rethrown unchecked
            // so that tests need no throws clause.
            String idToken = GoogleSignIn.getSignedInAccountFromIntent(result).getResult(ApiException.class).getIdToken();
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        } catch (ApiException e) {
            throw new IllegalStateException(e);
        }
        return FirebaseAuth.getInstance().getUid();
    }
}
