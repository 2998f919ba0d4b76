/*
 * Reads a client private key and its X.509 certificate chain from a BKS keystore stream into a
 * small holder. The same password unlocks both the store and each key entry.
 */
package com.melmemex.ystjs.utils.webview;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class WebUtils {

    /**
     * 从BKS密钥库中读取私钥及其证书链
     *
     * @param inputStream bks文件流
     * @param bksPass    bks文件密钥
     */
    public static SSLParams getSslSocketFactory(InputStream inputStream, String bksPass) {
        // A null stream returns null. A load or key failure below is only printed, and a holder is
        // still returned, possibly with null fields.
        if (inputStream == null) return null;

        SSLParams sslParams = new SSLParams();
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(inputStream, bksPass.toCharArray());
            Enumeration<String> enumeration = clientKeyStore.aliases();
            // Entries with no private key are skipped. When several entries have one, each
            // overwrites the fields, so the last key alias enumerated wins.
            while (enumeration.hasMoreElements()) {
                String keyAlias = enumeration.nextElement();
                PrivateKey privateKey = (PrivateKey) clientKeyStore.getKey(keyAlias, bksPass.toCharArray());
                if (privateKey == null) continue;
                sslParams.privateKey = privateKey;
                Certificate[] certificateChain = clientKeyStore.getCertificateChain(keyAlias);
                // Each chain element is cast to X509Certificate in the same order; for example, a
                // chain of two becomes a two-element array.
                sslParams.certificates = new X509Certificate[certificateChain.length];
                for (int i = 0; i < sslParams.certificates.length; i++) {
                    sslParams.certificates[i] = (X509Certificate) certificateChain[i];
                }
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        return sslParams;
    }
    /**
     * A plain result holder. Both fields stay null when no key entry was found.
     */
    public static class SSLParams {
        public X509Certificate[] certificates;
        public PrivateKey privateKey;
    }


}
