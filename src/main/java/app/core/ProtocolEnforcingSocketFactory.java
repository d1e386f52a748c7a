/*
 * Decorates another SSLSocketFactory: each createSocket overload delegates socket creation and
 * then, if the result is an SSLSocket, restricts its enabled protocols to TLSv1.2 alone. Cipher
 * suite queries pass straight through to the delegate. Sockets the delegate returns that are not
 * SSLSocket come back unchanged.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class ProtocolEnforcingSocketFactory extends SSLSocketFactory {
    /**
     * The one protocol enabled on each SSL socket; the same array instance is passed to every
     * socket.
     */
    private static final String[] protocols = new String[]{"TLSv1.2"};
    final SSLSocketFactory delegate;

    public ProtocolEnforcingSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket newSocket = this.delegate.createSocket(socket, host, port, autoClose);
        // The layered overload wraps an already connected socket; only an SSL result gets the
        // protocol restriction.
        if (newSocket instanceof SSLSocket) {
            ((SSLSocket) newSocket).setEnabledProtocols(protocols);
        }
        return newSocket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        // Connection happens inside the delegate, and the protocol list is set on the returned
        // socket afterwards.
        Socket newSocket = this.delegate.createSocket(host, port);
        if (newSocket instanceof SSLSocket) {
            ((SSLSocket) newSocket).setEnabledProtocols(protocols);
        }
        return newSocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket newSocket = this.delegate.createSocket(host, port, localAddress, localPort);
        if (newSocket instanceof SSLSocket) {
            ((SSLSocket) newSocket).setEnabledProtocols(protocols);
        }
        return newSocket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        Socket newSocket = this.delegate.createSocket(address, port);
        if (newSocket instanceof SSLSocket) {
            ((SSLSocket) newSocket).setEnabledProtocols(protocols);
        }
        return newSocket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket newSocket = this.delegate.createSocket(address, port, localAddress, localPort);
        if (newSocket instanceof SSLSocket) {
            ((SSLSocket) newSocket).setEnabledProtocols(protocols);
        }
        return newSocket;
    }
}
