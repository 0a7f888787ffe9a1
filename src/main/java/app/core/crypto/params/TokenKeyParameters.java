package app.core.crypto.params;

public class TokenKeyParameters extends BaseParameters {


    private app.core.shared.keys.TokenKey DEFAULT_VRT_TOKEN_KEY;

    /**
     * Stores the key reference without checking or copying it, so null passes through to
     * getDefaultVrtTokenKey unchanged.
     */
    public TokenKeyParameters(app.core.shared.keys.TokenKey DEFAULT_VRT_TOKEN_KEY, ParameterConfig config) {
        super(config);
        this.DEFAULT_VRT_TOKEN_KEY = DEFAULT_VRT_TOKEN_KEY;
    }

    public app.core.shared.keys.TokenKey getDefaultVrtTokenKey() {
        return DEFAULT_VRT_TOKEN_KEY;
    }

}
