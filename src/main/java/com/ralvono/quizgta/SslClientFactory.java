/*
 * Builds an HttpClient that reuses a base client's connection manager and parameters, but with an
 * https scheme on port 443. That scheme checks certificates through PlatformTrustManager and
 * checks hostnames browser-style. The steps run in order: trust manager, TLS context, socket
 * factory wrapping that context, registration in the base's scheme registry, and then a new
 * client.
 */
package com.ralvono.quizgta;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class SslClientFactory {
	
	
	public static HttpClient withPlatformSslTrust(HttpClient base) {
	        DefaultHttpClient client = null;
	        try {
	                X509TrustManager tm = new PlatformTrustManager();
	                SSLContext sslContext = SSLContext.getInstance("TLS");
	                sslContext.init(null, new TrustManager[]{tm}, null);
	                SSLSocketFactory ssf = new SslContextSocketFactory(sslContext);
	                ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	                ClientConnectionManager ccm = base.getConnectionManager();
	                SchemeRegistry sr = ccm.getSchemeRegistry();
	                // The registry belongs to the base's connection manager, so the base client
	                // also uses this scheme afterwards.
	                sr.register(new Scheme("https", ssf, 443));
	                client = new DefaultHttpClient(ccm, base.getParams());
	        } catch (Exception ignored) {
	        }
	        // If any step throws, the exception is dropped and null is returned, so callers must
	        // handle null.
	        return client;
	}
}
