/*
 * Checks a Base64 license key against an RSA signature made with the key in an embedded X.509
 * certificate, and records which features, real-time features and logging features the license
 * grants. Callers take the shared instance from getInstance, run verifyLicense, and then query the
 * results through the has and get methods. verifyLicense parses the key as a protobuf License,
 * rejects it if expired, rebuilds the signed text and checks it with SHA256withRSA. The three
 * lists are stored only when every step passes.
 */
package com.garmin.health.licensing;

import android.util.Base64;

import com.garmin.health.Logger;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;
import java.util.Locale;

import javax.security.cert.Certificate;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;

import com.google.protobuf.InvalidProtocolBufferException;

import com.google.common.base.Throwables;

public class LicenseManager {
    private static final String logTag = LicenseManager.class.getSimpleName();
    private static final Logger log = Logger.forClass(LicenseManager.class);

    /**
     * Public results of verifyLicense: 1 when the key cannot be decoded or parsed, 2 when the
     * signature does not match, and 5 when the license has expired.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_EXPIRED_PLACEHOLDER = 1;
    public static final int ERROR_INVALID_SIGNATURE = 2;
    public static final int ERROR_EXPIRED = 5;

    /**
     * Unable to process license certificate.
     */
    private static final int ERROR_CERTIFICATE = -1;
    /**
     * Unsupported signing algorithm.
     */
    private static final int ERROR_ALGORITHM = -2;
    private static final int ERROR_RESERVED = -3;
    /**
     * Invalid signature.
     */
    private static final int ERROR_SIGNATURE = -4;
    /**
     * Invalid key.
     */
    private static final int ERROR_INVALID_KEY = -5;

    /**
     * Base64 body of the certificate whose public key verifies license signatures. It is decoded
     * on each verifyLicense call, which returns ERROR_CERTIFICATE if it cannot be parsed.
     */
    private static final String signingCertificate = "MIID6jCCAtKgAwIBAgIEdnMTaTANBgkqhkiG9w0BAQsFADCBhjELMAkGA1UEBhMC\n" +
            "VVMxDzANBgNVBAcMBk9sYXRoZTEPMA0GA1UECAwGS2Fuc2FzMQ8wDQYDVQQKDAZH\n" +
            "QVJNSU4xCzAJBgNVBAsMAklUMTcwNQYDVQQDDC5DT05TVU1FUkIyQldFTExORVNT\n" +
            "X01PQklMRUNMSUVOVFNES19QUk9EVUNUSU9OMB4XDTE2MTAxODEzMjczMFoXDTQx\n" +
            "MTAxODEzMjczMFowgYYxCzAJBgNVBAYTAlVTMQ8wDQYDVQQHDAZPbGF0aGUxDzAN\n" +
            "BgNVBAgMBkthbnNhczEPMA0GA1UECgwGR0FSTUlOMQswCQYDVQQLDAJJVDE3MDUG\n" +
            "A1UEAwwuQ09OU1VNRVJCMkJXRUxMTkVTU19NT0JJTEVDTElFTlRTREtfUFJPRFVD\n" +
            "VElPTjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAK6e5nR+xSBa2GuX\n" +
            "+8MKKfaMBB+MhqAi5j96px4fogZVsDQagGN0M3a48aIdlwR6lvP7UJLDvRrH6Kl4\n" +
            "Tj49QR42BTJJqjolriMKeVpfTLFxAz0DYEWxthsjxAXXNTxs0mNSHKw0MeiwdMc0\n" +
            "xWP1G559n/O8Hy9ovh9j9uYafN7O4k2/LTjvnyLz3RmAqALdPjveNyw9XSfpHQAu\n" +
            "TLsV91hDvhsgFEDOunvzflB3jIx2AccXk3gDi2UjDvs1Bzf+QwJe/SH7WXiKjNme\n" +
            "IxbNKaYRALhvS98UCZEkGv8Bu0XX6fk+zeq3mgs6CCvG1OvCJyXAYnOk6Ll8VR0Y\n" +
            "xuGoG3ECAwEAAaNeMFwwHQYDVR0OBBYEFKrJG9av1ITwWuCBw5gsqDF1sxouMA8G\n" +
            "A1UdEwEB/wQFMAMBAf8wCwYDVR0PBAQDAgGCMB0GA1UdJQQWMBQGCCsGAQUFBwMD\n" +
            "BggrBgEFBQcDCDANBgkqhkiG9w0BAQsFAAOCAQEAF3PeDUJz9mve5pCvUmg4nWJy\n" +
            "zYg0hf8T+vTqdxiRxVvQ4pYHbYLBrM9gsBPSrfyR21OYk3qQNwKHpwBk7c9qFq++\n" +
            "/DuZDTDKQ+HKY/3FV/Niwsn81g1vXMWWgaytdba2P6Pr4XQCwq9gcKmUCENdTSWp\n" +
            "H1lgs/QILOlOTQbibB+Rc5QQufAMFVwHSx5Jwnjy9GmMtur/ci6BSMw/IXVKjA8R\n" +
            "xmaJuc2Ls6c9Cu1w2Ao72o763Kbnxcp9w++aqyEWodnDuE/xaoe56W4D8/QGtw4K\n" +
            "4WQI6kfvIf8jOHJwqUFawnJ5yne3bhSuOg3ojmmlHIaTrnkIOETBQcGKLgOUsA==";

    /**
     * All three stay null until verifyLicense first returns SUCCESS, and each later success
     * replaces them together.
     */
    private List<LicenseProto.EnabledFeature> features;
    private List<LicenseProto.RealTimeFeature> modules;
    private List<LicenseProto.LoggingFeature> options;

    /**
     * Returns features enabled for the current app.
     */
    public List<LicenseProto.EnabledFeature> getFeatures() {
        return features;
    }

    /**
     * Throws NullPointerException before any successful verifyLicense, because features is still
     * null. hasModule, hasModules and hasFeatures behave the same way.
     */
    public boolean hasFeature(LicenseProto.EnabledFeature feature) {
        return features.contains(feature);
    }

    public boolean hasModule(LicenseProto.RealTimeFeature module) {
        return modules.contains(module);
    }

    /**
     * Unlike hasFeature, this returns false instead of throwing when nothing has been verified.
     */
    public boolean hasOption(LicenseProto.LoggingFeature option) {
        return options != null && options.contains(option);
    }

    /**
     * Checks run in this order: parse (1), certificate (-1), expiry (5), verifier exceptions (-2,
     * -4, -5), and mismatch (2). packageName starts the signed text, so a key fails for any other
     * package.
     */
    public int verifyLicense(String licenseKey, String packageName) {
        LicenseProto.License license;

        try {
            license = LicenseProto.License.parseFrom(Base64.decode(licenseKey, Base64.DEFAULT));
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            log.error(Throwables.getStackTraceAsString(e));
            return ERROR_EXPIRED_PLACEHOLDER;
        }

        Certificate certificate;
        try {
            certificate = X509Certificate.getInstance(Base64.decode(signingCertificate, Base64.DEFAULT));
        } catch (CertificateException e) {
            return ERROR_CERTIFICATE;
        }

        // An expiration of 0 means the license never expires. This check runs before the signature
        // check, so an expired key reports 5 even if its signature is bad.
        if (license.getExpiration() != 0 && System.currentTimeMillis() > license.getExpiration()) {
            return ERROR_EXPIRED;
        }

        // Signed text is the package name, then the features, the expiration if it is nonzero, the
        // real-time features and the logging features, joined by '+'. For example, com.example.app
        // with one feature AB_CD and nothing else gives com.example.app+abcd. Changing this order
        // or the separator breaks every existing key.
        StringBuilder data = new StringBuilder(packageName);
        List<LicenseProto.EnabledFeature> features = license.getEnabledFeaturesList();
        for (LicenseProto.EnabledFeature feature : features) {
            data
                    .append('+')
                    .append(normalizeFeatureName(feature.name()));
        }

        if (license.getExpiration() != 0) {
            data
                    .append('+')
                    .append(license.getExpiration());
        }

        List<LicenseProto.RealTimeFeature> modules = license.getEnabledRealTimeFeaturesList();
        for (LicenseProto.RealTimeFeature module : modules) {
            data
                    .append('+')
                    .append(normalizeFeatureName(module.name()));
        }

        List<LicenseProto.LoggingFeature> options = license.getEnabledLoggingFeaturesList();
        for (LicenseProto.LoggingFeature option : options) {
            data
                    .append('+')
                    .append(normalizeFeatureName(option.name()));
        }

        boolean verified;
        try {
            // Verifies the UTF-8 bytes of the rebuilt text against the signature bytes carried in
            // the license.
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(certificate.getPublicKey());
            sig.update(data.toString().getBytes(StandardCharsets.UTF_8));
            verified = sig.verify(license.getSignature().toByteArray());
        } catch (NoSuchAlgorithmException e) {
            return ERROR_ALGORITHM;
        } catch (SignatureException e) {
            return ERROR_SIGNATURE;
        } catch (InvalidKeyException e) {
            return ERROR_INVALID_KEY;
        }

        // A signature that simply does not match returns 2, while -4 covers the case where the
        // verifier throws.
        if (!verified) {
            return ERROR_INVALID_SIGNATURE;
        }

        this.features = features;
        this.modules = modules;
        this.options = options;

        return SUCCESS;
    }

    /**
     * Removes every underscore and lowercases with a fixed English locale, so device locale cannot
     * change the result: AB_CD becomes abcd.
     */
    private String normalizeFeatureName(String name) {
        return name.replaceAll("_", "").toLowerCase(Locale.ENGLISH);
    }

    private static LicenseManager instance;

    private LicenseManager() {
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls share one object.
     */
    public static synchronized LicenseManager getInstance() {
        if (LicenseManager.instance == null) {
            LicenseManager.instance = new LicenseManager();
        }
        return LicenseManager.instance;
    }

    /**
     * Returns the stored list itself, which is null before a successful verifyLicense.
     */
    public List<LicenseProto.LoggingFeature> getOptions() {
        return options;
    }

    public List<LicenseProto.RealTimeFeature> getModules() {
        return modules;
    }

    /**
     * Returns false before verification or when the license grants no logging features.
     */
    public boolean hasOptions() {
        return options != null && !options.isEmpty();
    }

    public boolean hasModules() {
        return !modules.isEmpty();
    }

    public boolean hasFeatures() {
        return !features.isEmpty();
    }
}
