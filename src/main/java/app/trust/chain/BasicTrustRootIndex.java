package app.trust.chain;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * A set of certificates authorities, as well as an index of those authorities for fast lookup.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {

  /**
   * Several CAs may share one subject, so each subject maps to a set. The linked collections keep
   * insertion order, which is the order findByIssuerAndSignature tries candidates.
   */
  public final Map<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();

  /**
   * A certificate passed twice is stored once, because the set uses equals. With no arguments the
   * index is empty and findByIssuerAndSignature always returns null.
   */
  public BasicTrustRootIndex(X509Certificate... caCerts) {
    for (X509Certificate caCert : caCerts) {
      X500Principal subject = caCert.getSubjectX500Principal();

      Set<X509Certificate> subjectCerts = certsBySubject.get(subject);
      if (subjectCerts == null) {
        subjectCerts = new LinkedHashSet<>(1);
        certsBySubject.put(subject, subjectCerts);
      }
      subjectCerts.add(caCert);
    }
  }

  /**
   * Returns the first CA whose subject equals the certificate's issuer and whose key verifies its
   * signature, or null. Any exception from verify moves on to the next candidate.
   */
  @Override public X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
    X500Principal issuer = certificate.getIssuerX500Principal();
    Set<X509Certificate> subjectCerts = certsBySubject.get(issuer);
    if (subjectCerts == null) return null;
    for (X509Certificate caCert : subjectCerts) {
      PublicKey publicKey = caCert.getPublicKey();
      try {
        certificate.verify(publicKey);
        return caCert;
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BasicTrustRootIndex)) return false;
    BasicTrustRootIndex that = (BasicTrustRootIndex) o;
    return that.certsBySubject.equals(certsBySubject);
  }

  @Override public int hashCode() {
    return certsBySubject.hashCode();
  }
}
