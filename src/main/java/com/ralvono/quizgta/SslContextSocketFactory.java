/*
 * Adapts a given SSLContext to the Apache SSLSocketFactory API. Both createSocket overrides take
 * sockets from the stored context's factory, so trust and protocol follow however that context was
 * initialised.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslContextSocketFactory extends SSLSocketFactory{

    SSLContext sslContext = SSLContext.getInstance("TLS");

    @SuppressWarnings("deprecation")
	public SslContextSocketFactory(SSLContext context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
            // The superclass is built with a null KeyStore, but the overrides below create sockets
            // from sslContext rather than through the superclass.
            super((KeyStore) null);

            // Replaces the TLS context created at field initialisation with the caller's context.
            sslContext = context;
    }

    @SuppressLint("NewApi")
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // The layered form wraps an existing connected socket; autoClose decides whether
            // closing the TLS socket also closes the underlying one.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @SuppressLint("NewApi")
    @Override
    public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
    }
}
