/*
 * Wraps the socket factory of a TLSv1.2 SSLContext in ProtocolEnforcingSocketFactory, connects to
 * a loopback server socket and checks that TLSv1.2 is the only protocol enabled. No handshake is
 * needed: the enabled protocols are read right after the connect.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

/** The REST client's sockets enable exactly the protocol that ApiClientProvider's SSLContext asks for. */
public class ProtocolEnforcingSocketFactoryTest {

    @Test
    public void socketsEnableOnlyTls12() throws Exception {
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(null, null, null);
        ProtocolEnforcingSocketFactory factory = new ProtocolEnforcingSocketFactory(context.getSocketFactory());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = factory.createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            assertArrayEquals(new String[]{"TLSv1.2"}, ((SSLSocket) socket).getEnabledProtocols());
        }
    }
}
