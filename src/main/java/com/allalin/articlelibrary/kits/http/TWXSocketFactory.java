/*
 * Wraps another SocketFactory so that each socket it hands out is tagged for Android traffic
 * accounting. All five createSocket overloads pass their arguments to the delegate, check that the
 * result is not null, and route the socket through configureSocket, which returns it unchanged
 * after tagging.
 */
package com.allalin.articlelibrary.kits.http;

import android.net.TrafficStats;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

public final class TWXSocketFactory extends SocketFactory {
    /**
     * The factory that actually creates the sockets; it is set once in the constructor.
     */
    private final SocketFactory delegate;

    @Override
    public Socket createSocket() throws IOException {
        // The socket is created unconnected and tagged before any traffic passes through it.
        Socket socket = this.delegate.createSocket();
        Intrinsics.checkNotNull(socket);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Socket socket = this.delegate.createSocket(host, port);
        Intrinsics.checkNotNull(socket);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(localAddress, "localAddress");
        Socket socket = this.delegate.createSocket(host, port, localAddress, localPort);
        Intrinsics.checkNotNull(socket);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Socket socket = this.delegate.createSocket(host, port);
        Intrinsics.checkNotNull(socket);
        return configureSocket(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(localAddress, "localAddress");
        Socket socket = this.delegate.createSocket(host, port, localAddress, localPort);
        Intrinsics.checkNotNull(socket);
        return configureSocket(socket);
    }

    public TWXSocketFactory(SocketFactory socketFactory) {
        Intrinsics.checkNotNullParameter(socketFactory, "delegate");
        this.delegate = socketFactory;
    }

    // Tags the socket so its traffic is counted under stats tag 200.
    private final Socket configureSocket(Socket socket) throws SocketException {
        // tagSocket applies the calling thread's current tag, so the tag is set first. The thread
        // keeps tag 200 after this returns.
        TrafficStats.setThreadStatsTag(200);
        TrafficStats.tagSocket(socket);
        return socket;
    }
}
