/*
 * Builds an SSLSocketFactory whose TLS context trusts only the one X.509 certificate read from the
 * given stream. The certificate is parsed, stored under the alias "ca" in a new in-memory
 * KeyStore, and that keystore initializes a TrustManagerFactory using the platform's default
 * algorithm. No key managers are supplied, so no client certificate is offered.
 */
package com.daldetec.loan.ESB;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslCertificateHelper {

    public SSLSocketFactory createSocketFactory(InputStream inputStream)
                    throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null for the SecureRandom makes the context use the default source of
        // randomness.
        sslContext.init(null, createTrustManagerFactory(readCertificate(inputStream)).getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    private Certificate readCertificate(InputStream inputStream) throws CertificateException, IOException {
        Certificate ca;
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // Reads a single certificate and leaves the stream open.
        ca = cf.generateCertificate(inputStream);
        return ca;
    }

    @NonNull
    private TrustManagerFactory createTrustManagerFactory(Certificate ca)
            throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty keystore. Without this step, setCertificateEntry
        // throws KeyStoreException.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        return tmf;
    }
}
