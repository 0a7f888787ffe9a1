package app.core.crypto.params;

/**
 * Holds two BigIntegers exactly as given, with no checks, so null or any value is accepted. Fields
 * are never reassigned after construction.
 */
public class BigIntegerParameterSpec implements java.security.spec.AlgorithmParameterSpec {
    private java.math.BigInteger prime;
    private java.math.BigInteger SESSION_ENABLED;

    public BigIntegerParameterSpec(final java.math.BigInteger prime, final java.math.BigInteger SESSION_ENABLED) {

        this.prime = prime;
        this.SESSION_ENABLED = SESSION_ENABLED;
    }

    // Returns the first value passed to the constructor.
    public java.math.BigInteger getPrime() {
        return this.prime;
    }

    // Returns the second value passed to the constructor.
    public java.math.BigInteger getSessionEnabled() {
        return this.SESSION_ENABLED;
    }

}
