/*
 * Wraps another SSLSocketFactory so that each SSLSocket it produces comes back as a pass-through
 * socket whose setEnabledProtocols applies TLSv1.1 and TLSv1.2, whatever list the caller asks for.
 * Each createSocket overload asks the delegate factory for a socket and sends the result through
 * makeSocketSafe. DelegateSSLSocket forwards its overridden SSLSocket and Socket calls to the
 * wrapped socket. CustomSSLSocket sits on top of it and replaces only the protocol setter.
 * Cipher-suite lists come straight from the delegate factory, so protocol selection is the only
 * thing changed.
 */
package org.velmevio.idiscipleapp.services.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Socket factory whose SSL sockets only enable TLSv1.1 and TLSv1.2. */
public class CustomTLSSocketFactory extends SSLSocketFactory
{
    /**
     * The factory that actually creates the sockets; it is set once in a constructor and never
     * replaced.
     */
    private final SSLSocketFactory delegate;
    
    public CustomTLSSocketFactory()
    {
        // With no argument, the platform's default HTTPS socket factory is the one wrapped.
        delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }
    
    public CustomTLSSocketFactory(SSLSocketFactory theDelegate)
    {
        // There is no null check, so a null delegate fails on the first call that uses it.
        this.delegate = theDelegate;
    }
    
    @Override
    public final String[] getDefaultCipherSuites()
    {
        // Cipher suites pass through unchanged, since the wrapper changes protocols only.
        return delegate.getDefaultCipherSuites();
    }
    
    @Override
    public final String[] getSupportedCipherSuites()
    {
        return delegate.getSupportedCipherSuites();
    }
    
    /**
     * This is an inner class rather than a static one, so each instance keeps a reference to the
     * factory that made it.
     */
    private final class CustomSSLSocket extends CustomTLSSocketFactory.DelegateSSLSocket
    {
        private CustomSSLSocket(SSLSocket delegateIn)
        {
            super(delegateIn);
        }
        
        @Override
        public void setEnabledProtocols(String[] protocolsIn)
        {
            // The argument is ignored, so a request for TLSv1 alone still ends up as TLSv1.1 plus
            // TLSv1.2. The wrapped socket throws IllegalArgumentException if either protocol is
            // unsupported on the platform. The restriction takes effect only when this setter is
            // called; until then the socket keeps the protocols the delegate enabled.
            super.setEnabledProtocols(new String[] { "TLSv1.1", "TLSv1.2" });
        }
    }
    
    private Socket makeSocketSafe(Socket socketIn)
    {
        Socket socketOut = socketIn;
        // A socket that is not an SSLSocket is returned as it is.
        if (socketIn instanceof SSLSocket)
        {
            socketOut = new CustomSSLSocket((SSLSocket) socketIn);
        }
        return socketOut;
    }
    
    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        // Layers TLS over the existing socket s. autoClose is passed through unchanged, so closing
        // this socket affects s exactly as the delegate factory arranges.
        return makeSocketSafe(delegate.createSocket(s, host, port, autoClose));
    }
    
    @Override
    public final Socket createSocket(String host, int port) throws IOException
    {
        // The overloads differ only in how they ask the delegate for the socket, and each result
        // goes through makeSocketSafe.
        return makeSocketSafe(delegate.createSocket(host, port));
    }
    
    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
    {
        return makeSocketSafe(delegate.createSocket(host, port, localHost, localPort));
    }
    
    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException
    {
        return makeSocketSafe(delegate.createSocket(host, port));
    }
    
    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException
    {
        return makeSocketSafe(delegate.createSocket(address, port, localAddress, localPort));
    }
    
    /**
     * Its constructor is package-private, so only this package can create it, and as an inner
     * class it always needs an enclosing factory instance. Every method here except
     * setEnabledProtocols is final, which leaves that setter as the only override point for
     * subclasses such as CustomSSLSocket. Socket methods not overridden here are inherited from
     * SSLSocket and act on this wrapper object, not on the wrapped socket.
     */
    public class DelegateSSLSocket extends SSLSocket
    {
        /**
         * The socket every overridden call is forwarded to; the wrapper holds no other state of
         * its own.
         */
        private final SSLSocket delegate;
        
        /**
         * The delegate is stored without a null check. The implicit SSLSocket super() call creates
         * an unconnected base object that the forwarded methods never touch.
         */
        DelegateSSLSocket(SSLSocket delegate)
        {
            this.delegate = delegate;
        }
        
        /**
         * Gives access to the wrapped socket, for example to reach a method that this wrapper does
         * not forward.
         */
        public final SSLSocket getDelegate()
        {
            return this.delegate;
        }
        
        @Override
        public final String[] getSupportedCipherSuites()
        {
            return delegate.getSupportedCipherSuites();
        }
        
        @Override
        public final String[] getEnabledCipherSuites()
        {
            return delegate.getEnabledCipherSuites();
        }
        
        @Override
        public final void setEnabledCipherSuites(String[] suites)
        {
            delegate.setEnabledCipherSuites(suites);
        }
        
        @Override
        public final String[] getSupportedProtocols()
        {
            return delegate.getSupportedProtocols();
        }
        
        @Override
        public final String[] getEnabledProtocols()
        {
            return delegate.getEnabledProtocols();
        }
        
        @Override
        public void setEnabledProtocols(String[] protocols)
        {
            // The only forwarding method left non-final, so a subclass can replace the protocol
            // list before it reaches the wrapped socket.
            delegate.setEnabledProtocols(protocols);
        }
        
        @Override
        public final SSLSession getSession()
        {
            return delegate.getSession();
        }
        
        @Override
        public final void addHandshakeCompletedListener(HandshakeCompletedListener listener)
        {
            delegate.addHandshakeCompletedListener(listener);
        }
        
        @Override
        public final void removeHandshakeCompletedListener(HandshakeCompletedListener listener)
        {
            delegate.removeHandshakeCompletedListener(listener);
        }
        
        @Override
        public final void startHandshake() throws IOException
        {
            // The handshake runs on the wrapped socket, so protocols must be set through this
            // wrapper before this call for the override to apply.
            delegate.startHandshake();
        }
        
        @Override
        public final void setUseClientMode(boolean mode)
        {
            delegate.setUseClientMode(mode);
        }
        
        @Override
        public final boolean getUseClientMode()
        {
            return delegate.getUseClientMode();
        }
        
        @Override
        public final void setNeedClientAuth(boolean need)
        {
            delegate.setNeedClientAuth(need);
        }
        
        @Override
        public final void setWantClientAuth(boolean want)
        {
            delegate.setWantClientAuth(want);
        }
        
        @Override
        public final boolean getNeedClientAuth()
        {
            return delegate.getNeedClientAuth();
        }
        
        @Override
        public final boolean getWantClientAuth()
        {
            return delegate.getWantClientAuth();
        }
        
        @Override
        public final void setEnableSessionCreation(boolean flag)
        {
            delegate.setEnableSessionCreation(flag);
        }
        
        @Override
        public final boolean getEnableSessionCreation()
        {
            return delegate.getEnableSessionCreation();
        }
        
        @Override
        public final void bind(SocketAddress localAddr) throws IOException
        {
            delegate.bind(localAddr);
        }
        
        @Override
        public final synchronized void close() throws IOException
        {
            // Closing the wrapper closes the wrapped socket, so the two share one lifetime.
            delegate.close();
        }
        
        @Override
        public final void connect(SocketAddress remoteAddr) throws IOException
        {
            // The connection is made on the wrapped socket, so state queries such as isConnected
            // below report on that socket too.
            delegate.connect(remoteAddr);
        }
        
        @Override
        public final void connect(SocketAddress remoteAddr, int timeout) throws IOException
        {
            delegate.connect(remoteAddr, timeout);
        }
        
        @Override
        public final SocketChannel getChannel()
        {
            return delegate.getChannel();
        }
        
        @Override
        public final InetAddress getInetAddress()
        {
            return delegate.getInetAddress();
        }
        
        @Override
        public final InputStream getInputStream() throws IOException
        {
            // Streams come from the wrapped socket, so it does the encryption and decryption, with
            // no processing in this class.
            return delegate.getInputStream();
        }
        
        @Override
        public final boolean getKeepAlive() throws SocketException
        {
            return delegate.getKeepAlive();
        }
        
        @Override
        public final InetAddress getLocalAddress()
        {
            return delegate.getLocalAddress();
        }
        
        @Override
        public final int getLocalPort()
        {
            return delegate.getLocalPort();
        }
        
        @Override
        public final SocketAddress getLocalSocketAddress()
        {
            return delegate.getLocalSocketAddress();
        }
        
        @Override
        public final boolean getOOBInline() throws SocketException
        {
            return delegate.getOOBInline();
        }
        
        @Override
        public final OutputStream getOutputStream() throws IOException
        {
            return delegate.getOutputStream();
        }
        
        @Override
        public final int getPort()
        {
            return delegate.getPort();
        }
        
        @Override
        public final synchronized int getReceiveBufferSize() throws SocketException
        {
            return delegate.getReceiveBufferSize();
        }
        
        @Override
        public final SocketAddress getRemoteSocketAddress()
        {
            return delegate.getRemoteSocketAddress();
        }
        
        @Override
        public final boolean getReuseAddress() throws SocketException
        {
            return delegate.getReuseAddress();
        }
        
        @Override
        public final synchronized int getSendBufferSize() throws SocketException
        {
            return delegate.getSendBufferSize();
        }
        
        @Override
        public final int getSoLinger() throws SocketException
        {
            return delegate.getSoLinger();
        }
        
        @Override
        public final synchronized int getSoTimeout() throws SocketException
        {
            return delegate.getSoTimeout();
        }
        
        @Override
        public final boolean getTcpNoDelay() throws SocketException
        {
            return delegate.getTcpNoDelay();
        }
        
        @Override
        public final int getTrafficClass() throws SocketException
        {
            return delegate.getTrafficClass();
        }
        
        @Override
        public final boolean isBound()
        {
            return delegate.isBound();
        }
        
        @Override
        public final boolean isClosed()
        {
            return delegate.isClosed();
        }
        
        @Override
        public final boolean isConnected()
        {
            return delegate.isConnected();
        }
        
        @Override
        public final boolean isInputShutdown()
        {
            return delegate.isInputShutdown();
        }
        
        @Override
        public final boolean isOutputShutdown()
        {
            return delegate.isOutputShutdown();
        }
        
        @Override
        public final void sendUrgentData(int value) throws IOException
        {
            delegate.sendUrgentData(value);
        }
        
        @Override
        public final void setKeepAlive(boolean keepAlive) throws SocketException
        {
            delegate.setKeepAlive(keepAlive);
        }
        
        @Override
        public final void setOOBInline(boolean oobinline) throws SocketException
        {
            delegate.setOOBInline(oobinline);
        }
        
        @Override
        public final void setPerformancePreferences(int connectionTime, int latency, int bandwidth)
        {
            delegate.setPerformancePreferences(connectionTime, latency, bandwidth);
        }
        
        @Override
        public final synchronized void setReceiveBufferSize(int size) throws SocketException
        {
            delegate.setReceiveBufferSize(size);
        }
        
        @Override
        public final void setReuseAddress(boolean reuse) throws SocketException
        {
            delegate.setReuseAddress(reuse);
        }
        
        @Override
        public final synchronized void setSendBufferSize(int size) throws SocketException
        {
            delegate.setSendBufferSize(size);
        }
        
        @Override
        public final void setSoLinger(boolean on, int timeout) throws SocketException
        {
            delegate.setSoLinger(on, timeout);
        }
        
        @Override
        public final synchronized void setSoTimeout(int timeout) throws SocketException
        {
            delegate.setSoTimeout(timeout);
        }
        
        @Override
        public final void setTcpNoDelay(boolean on) throws SocketException
        {
            delegate.setTcpNoDelay(on);
        }
        
        @Override
        public final void setTrafficClass(int value) throws SocketException
        {
            delegate.setTrafficClass(value);
        }
        
        @Override
        public final void shutdownInput() throws IOException
        {
            delegate.shutdownInput();
        }
        
        @Override
        public final void shutdownOutput() throws IOException
        {
            delegate.shutdownOutput();
        }
        
        @Override
        public final String toString()
        {
            // Returns the wrapped socket's description, so a log line cannot tell a wrapper from
            // the socket it wraps.
            return delegate.toString();
        }
        
        @Override
        public final boolean equals(Object o)
        {
            // Two wrappers are equal when they wrap equal sockets. A wrapper never equals a bare
            // socket, including its own delegate.
            return (o instanceof DelegateSSLSocket) ? delegate.equals(((DelegateSSLSocket) o).delegate) : false;
        }
        
        @Override
        public final int hashCode()
        {
            // Matches equals, since wrappers of the same socket share that socket's hash code.
            return delegate.hashCode();
        }
    }
}
