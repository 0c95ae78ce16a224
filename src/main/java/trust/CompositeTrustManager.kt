/*
 * Builds an X509 trust manager from the device's system CA certificates and passes every trust
 * check to each registered manager in turn. The constructor loads the Android CA store, copies its
 * non-user aliases into a fresh key store and adds the factory's first manager. createSslContext
 * then hands the current list of managers to a TLS context.
 */
package trust

import com.lib.log.XlogUtils
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CompositeTrustManager : X509TrustManager {

    val trustManagers = mutableListOf<X509TrustManager>()

    init {
        addSystemTrustManager()
    }

    fun addSystemTrustManager() {

        val keyStore = loadKeyStore()
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)

        trustManagers.add(tmf.trustManagers[0] as X509TrustManager)
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // A CertificateException from any manager stops the loop, so the chain must pass every
        // manager.
        for (trustManager in trustManagers) {
            trustManager.checkClientTrusted(chain, authType)
        }
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        for (trustManager in trustManagers) {
            trustManager.checkServerTrusted(chain, authType)
        }
    }

    /**
     * Issuers from all managers are concatenated; duplicates are kept.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        val acceptedIssuers = mutableListOf<X509Certificate>()
        for (trustManager in trustManagers) {
            acceptedIssuers.addAll(trustManager.acceptedIssuers)
        }
        return acceptedIssuers.toTypedArray()
    }

    // 加载系统证书的方法
    fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with a null stream creates an empty store that the system entries are copied
        // into.
        keyStore.load(null, null)

        try {
            val androidCAStore = KeyStore.getInstance("AndroidCAStore")
            androidCAStore.load(null)
            val aliases = androidCAStore.aliases()
            while (aliases.hasMoreElements()) {
                val alias = aliases.nextElement()
                // Skip user-installed certificates
                if (alias.startsWith("user")) continue
                keyStore.setCertificateEntry(alias, androidCAStore.getCertificate(alias))
            }
        } catch (e: Exception) {
            // The error is logged and the entries copied so far are returned.
            XlogUtils.logError(e)
        }
        return keyStore
    }

    fun createSslContext(): SSLContext {
        val sslContext = SSLContext.getInstance("TLS")
        // The managers are copied into an array here, so managers added after this call do not
        // affect the returned context.
        sslContext.init(null, trustManagers.toTypedArray(), null)
        return sslContext
    }
}
