/*
 * Holds the injected signer and delegates to it, giving an empty string for a missing signer, a
 * null input or a null signature.
 */
package com.weldatra.paysdk.sign;

public final class SdkSignBridge {

    private SdkSignBridge() {
    }

    private static volatile ISdkSigner sSigner;

    public static void setSigner(ISdkSigner signer) {
        sSigner = signer;
    }

    public static String signConcatValues(String concatenatedValues) {
        // Read once so that a concurrent setSigner cannot null it after the check.
        ISdkSigner s = sSigner;
        if (s == null || concatenatedValues == null) {
            return "";
        }
        String r = s.signConcatValues(concatenatedValues);
        return r == null ? "" : r;
    }
}
