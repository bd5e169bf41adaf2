/*
 * Passes every certificate check to the platform's default X509 trust manager, looked up afresh on
 * each call from a TrustManagerFactory initialised with a null KeyStore, which selects the default
 * trust store.
 */
package jet.net2.www.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class FreeX509TrustManager implements X509TrustManager {
	public X509Certificate[] getAcceptedIssuers() {
		try {
			return platformTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			// If no default manager can be obtained, no issuers are reported instead of an
			// exception.
			return new X509Certificate[0];
		}
	}
	
	public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		platformTrustManager().checkClientTrusted(certificates, authType);
	}

	public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		platformTrustManager().checkServerTrusted(certificates, authType);
	}

	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] managers = tmf.getTrustManagers();
			// The first X509TrustManager the factory returns is used; lookup failures and the
			// absence of one both surface as CertificateException.
			for (int i = 0; i < managers.length; i++) {
				if (managers[i] instanceof X509TrustManager)
					return (X509TrustManager) managers[i];
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager available");
	}
}
