package com.pelvolin.status;

import java.io.IOException;

import server.StubServer;

/**
 * Starts the stand-in server (stubs/server) on loopback and points the app's http traffic at it
 * through the JVM proxy setting, as the README's run command does; https (the thumbnails) goes
 * there too, so nothing leaves loopback.
 */
public final class StandInServer {

    private StandInServer() {
    }

    public static int start() throws IOException {
        int port = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return port;
    }
}
