package com.allalin.articlelibrary;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import server.ContentServer;

/**
 * One content-server stand-in on a free port for the whole test run; each test's application
 * points its settings at it.
 */
public final class TestContentServer {
    private static ContentServer server;

    private TestContentServer() {
    }

    /** The running server (after pointAppAt). */
    public static ContentServer server() {
        return server;
    }

    /** Starts the server once and points the app's content_server_url and sentry_dsn settings at it. */
    public static synchronized void pointAppAt(Context context) throws IOException {
        if (server == null) {
            server = ContentServer.start(0, new File("stubs/server/data"));
        }
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("content_server_url", "http://localhost:" + server.port() + "/")
                .putString("sentry_dsn", "http://reader@localhost:" + server.port() + "/1").commit();
    }
}
