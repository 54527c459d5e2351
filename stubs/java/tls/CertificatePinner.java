// Stand-in for OkHttp's CertificatePinner: DEFAULT pins nothing.
package tls;

import java.util.Collections;
import java.util.Set;

/**
 * This stub only stores pin strings and checks no certificates.
 */
public final class CertificatePinner {
    public static final CertificatePinner DEFAULT = new CertificatePinner(Collections.emptySet());

    public final Set<String> pins;

    public CertificatePinner(Set<String> pins) {
        this.pins = pins;
    }
}
