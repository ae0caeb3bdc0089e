package com.allalin.articlelibrary;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import server.ContentServer;

/**
 * One content-server stand-in on a free port for the whole test run; each test's application
 * points its settings at it.
 */
public final class TestContentServer {
    private static ContentServer server;
    private static File data;

    private TestContentServer() {
    }

    /** The running server (after pointAppAt). */
    public static ContentServer server() {
        return server;
    }

    /** The file the server answers from for the project's path (e.g. "com.example.reader/application.json"). */
    public static File served(String path) {
        return new File(data, path);
    }

    /** Starts the server once and points the app's content_server_url and sentry_dsn settings at it. */
    public static synchronized void pointAppAt(Context context) throws IOException {
        // Statics outlive each test's application, so the server and its data copy are made once
        // per run; later calls only rewrite the settings.
        if (server == null) {
            // A copy of the sample data, so that a test may change what the server answers.
            data = Files.createTempDirectory("content-server").toFile();
            Path from = Paths.get("stubs/server/data");
            try (Stream<Path> paths = Files.walk(from)) {
                // Files.walk yields a directory before anything inside it, so each copy lands in a
                // directory that already exists. The first path is the root itself, which maps
                // onto the existing temp directory.
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Path to = data.toPath().resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) Files.createDirectories(to);
                    else Files.copy(path, to);
                }
            }
            // Port 0 lets the system pick a free port; port() reports the one it took.
            server = ContentServer.start(0, data);
        }
        // The name is the default preferences file, which each test's application starts without,
        // so it is written on every call. commit() writes before returning, so the app reads the
        // new URL at once.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("content_server_url", "http://localhost:" + server.port() + "/")
                .putString("sentry_dsn", "http://reader@localhost:" + server.port() + "/1").commit();
    }
}
