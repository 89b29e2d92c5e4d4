/*
 * Contract for turning a peer certificate list and hostname into a cleaned chain, or throwing
 * SSLPeerUnverifiedException.
 */
package app.trust.chain;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class ChainCleaner {
  public abstract List<Certificate> cleanChain(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;
}
