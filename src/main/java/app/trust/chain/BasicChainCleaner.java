package app.trust.chain;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Rebuilds a peer chain by following signatures from the first certificate until a root from
 * rootIndex is reached. Peer certificates that are not on that path are dropped.
 */
public final class BasicChainCleaner extends ChainCleaner {

  public final TrustRootIndex rootIndex;

  public BasicChainCleaner(TrustRootIndex rootIndex) {
    this.rootIndex = rootIndex;
  }

  @Override public List<Certificate> cleanChain(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // The input list is copied, so the caller's list is not modified. The first entry is taken as
    // the leaf, and an empty chain makes removeFirst throw NoSuchElementException.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    chainLoop:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to the
      // end of the chain unless it's already present. (That would happen if the first certificate
      // in the chain is itself a self-signed and trusted CA certificate.)
      X509Certificate trustedCert = rootIndex.findByIssuerAndSignature(toVerify);
      if (trustedCert != null) {
        // The leaf is not added twice when it is itself the trusted CA.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }

        // If this trusted cert signs itself, we're done.
        if (signedBy(trustedCert, trustedCert)) {
          return result;
        }
        // A trusted certificate that is not self-signed still lets the loop look for its own
        // issuer. If none is found, the chain ending here is accepted.
        foundTrustedCertificate = true;
        continue;
      }

      // Search for the certificate in the chain that signed this certificate. This is typically the
      // next element in the chain, so we search that first.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (signedBy(toVerify, signingCert)) {
          // Removing the signer keeps it from being used twice, so a signing cycle in the peer's
          // list cannot repeat.
          i.remove();
          result.add(signingCert);
          continue chainLoop;
        }
      }

      if (foundTrustedCertificate) {
        return result; // We've built a chain that includes a locally-trusted certificate.
      }

      // If no trusted certificate was found and no intermediate was found, the chain is bad.
      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  /**
   * True only when the issuer name matches and the signature verifies with the issuer's key. Any
   * GeneralSecurityException from verify counts as not signed. The cheap name check runs before
   * the signature check.
   */
  public final boolean signedBy(X509Certificate subject, X509Certificate issuer) {
    // Check that the certificate's issuer matches the issuer's subject.
    if (!subject.getIssuerDN().equals(issuer.getSubjectDN())) {
      return false;
    }

    // Check the signature.
    try {
      subject.verify(issuer.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }

  /**
   * Two cleaners are equal when their root indexes are equal, which keeps this consistent with
   * hashCode.
   */
  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BasicChainCleaner)) return false;
    BasicChainCleaner that = (BasicChainCleaner) other;
    return that.rootIndex.equals(rootIndex);
  }

  @Override public int hashCode() {
    return rootIndex.hashCode();
  }
}
