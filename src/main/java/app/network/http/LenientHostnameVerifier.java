/*
 * Hostname verifier whose verify method returns true for every hostname and session.
 */
package app.network.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class LenientHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }

}
