/*
 * Pairs an elliptic-curve point with curve parameters, which the superclass constructor keeps, and
 * returns that point unchanged through its getter.
 */
package app.core.crypto.params;

public class TokenKeyParameters extends org.spongycastle.jce.spec.ECKeySpec {


    private org.spongycastle.math.ec.ECPoint DEFAULT_VRT_TOKEN_KEY;

    public TokenKeyParameters(org.spongycastle.math.ec.ECPoint DEFAULT_VRT_TOKEN_KEY, org.spongycastle.jce.spec.ECParameterSpec config) {
        super(config);
        this.DEFAULT_VRT_TOKEN_KEY = DEFAULT_VRT_TOKEN_KEY;
    }

    /**
     * Returns the point passed to the constructor; nothing checks it, so it may be null.
     */
    public org.spongycastle.math.ec.ECPoint getDefaultVrtTokenKey() {
        return DEFAULT_VRT_TOKEN_KEY;
    }

}
