package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

public interface StringReceiver {

    /**
     * Receives the response text; finish is a separate call with no arguments.
     */
    void onSuccess(String response);

    void finish();
}
