package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

/**
 * Callback with no arguments, signalling that some work has completed.
 */
public interface CompletionListener {
    void onDone();
}
