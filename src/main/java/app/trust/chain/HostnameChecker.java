/*
 * Checks a TLS peer against a hostname using only the subject alternative names of the peer's
 * first certificate. verify pulls that certificate from the session and hands it to matchesHost.
 * An IP-address host is compared case-insensitively with iPAddress entries. Any other host is
 * lowercased, given a trailing dot and compared with each dNSName entry, where a wildcard may
 * cover one leftmost label. subjectAltNames does the extraction for both paths and returns an
 * empty list when the extension is absent or unparsable, so a certificate without usable names
 * never matches. The class keeps no state, so the shared INSTANCE can be used from any thread.
 */
package app.trust.chain;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class HostnameChecker implements HostnameVerifier {
    public static final HostnameChecker INSTANCE = new HostnameChecker();

    /**
     * A host that Util.verifyAsIpAddress accepts is compared only with IP-address entries. Any other
     * host is compared only with DNS-name entries.
     */
    public boolean matchesHost(String host, X509Certificate x509Certificate) {
        if(Util.verifyAsIpAddress(host)) {
            // In the X.509 GeneralName numbering, 7 is iPAddress and 2 (used below) is dNSName.
            List<String> ipAddresses = subjectAltNames(x509Certificate, 7);
            int size = ipAddresses.size();

            for(int i = 0; i < size; ++i){
                if(host.equalsIgnoreCase(ipAddresses.get(i))){
                    return true;
                }
            }
        }else {
            // Locale.US keeps case folding independent of the device locale; for example, Turkish
            // rules would turn "I" into a dotless i.
            String hostName = host.toLowerCase(Locale.US);
            List<String> dnsNames = subjectAltNames(x509Certificate, 2);
            Iterator<String> iterator = dnsNames.iterator();

            while(iterator.hasNext()) {
                String pattern = iterator.next();
                boolean matches = false;
                // A host or pattern that is empty, starts with a dot or ends with ".." is skipped,
                // leaving matches false for that entry.
                if(hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..") && pattern != null && pattern.length() != 0 &&
                        !pattern.startsWith(".") && !pattern.endsWith("..")) {
                    // Both sides get a trailing dot so "example.com" and "example.com." compare
                    // equal. hostName keeps its dot for later entries, and this check stops a
                    // second dot being added.
                    if(!hostName.endsWith(".")) {
                        hostName = hostName + '.';
                    }

                    if(!pattern.endsWith(".")) {
                        pattern = pattern + '.';
                    }

                    pattern = pattern.toLowerCase(Locale.US);
                    if(pattern.contains("*")) {
                        // A wildcard may only stand for the single leftmost label.
                        if(pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1 && hostName.length() >= pattern.length() && !"*.".equals(pattern)){
                            String suffix = pattern.substring(1);
                            if(hostName.endsWith(suffix)){
                                // 46 is '.'. A dot before the suffix means the wildcard would span
                                // several labels. With pattern "*.example.com." the suffix is
                                // ".example.com."; "a.example.com." has no dot in "a" and matches,
                                // while "a.b.example.com." finds a dot at index 1 and fails.
                                if(hostName.length() - suffix.length() > 0 && hostName.lastIndexOf(46, hostName.length() - suffix.length() - 1) != -1){
                                    matches = false;
                                }else {
                                    matches = true;
                                }
                            }
                        }
                    }else {
                        matches = hostName.equals(pattern);
                    }
                }

                if(matches) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * IP entries come first, then DNS names; the list is sized to hold both exactly.
     */
    public static List<String> allSubjectAltNames(X509Certificate certificate) {
        List<String> ipAddresses = subjectAltNames(certificate, 7);
        List<String> dnsNames = subjectAltNames(certificate, 2);
        List<String> allSanNames = new ArrayList<>(ipAddresses.size() + dnsNames.size());
        allSanNames.addAll(ipAddresses);
        allSanNames.addAll(dnsNames);
        return allSanNames;
    }

    public static List<String> subjectAltNames(X509Certificate certificate, int type) {
        List result = new ArrayList();
        try{
            // Each entry is a list whose element 0 is the Integer type and element 1 the value;
            // null means the certificate has no SAN extension.
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if(subjectAltNames == null) {
                return Collections.emptyList();
            } else {
                Iterator iterator = subjectAltNames.iterator();

                while(true) {
                    Object entry;
                    do {
                        // The nested loops skip null entries and entries with fewer than two
                        // elements; running out of entries returns what was collected.
                        do {
                            if(!iterator.hasNext()) {
                                return result;
                            }

                            entry = iterator.next();
                        } while(entry == null);
                    } while(((List)entry).size() < 2);

                    Integer altNameType = (Integer)((List)entry).get(0);
                    if(altNameType != null && altNameType.intValue() == type) {
                        String altName = (String)((List)entry).get(1);
                        if(altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
        } catch (CertificateParsingException e) {
            // A parse failure yields an empty list, so matchesHost returns false instead of
            // throwing.
            return Collections.emptyList();
        }
    }

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        try{
            // getPeerCertificates lists the peer's own certificate first. An unverified peer
            // throws SSLPeerUnverifiedException, a subclass of SSLException, which yields false.
            Certificate[] certificates = sslSession.getPeerCertificates();
            return this.matchesHost(host, (X509Certificate)certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
