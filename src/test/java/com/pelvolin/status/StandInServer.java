package com.pelvolin.status;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import server.StubServer;

/**
 * Starts the stand-in server (stubs/server) on loopback and points the app's http traffic at it
 * through the JVM proxy setting, as the README's run command does. The JVM's https URLs (e.g. the
 * video thumbnails and Home's banner images) are opened as http, so they go there too and no test
 * reaches past loopback.
 */
public final class StandInServer {

    private StandInServer() {
    }

    public static int start() throws IOException {
        int port = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set once per JVM: an earlier test (in any Robolectric sandbox) set it
        }
        return port;
    }
}
