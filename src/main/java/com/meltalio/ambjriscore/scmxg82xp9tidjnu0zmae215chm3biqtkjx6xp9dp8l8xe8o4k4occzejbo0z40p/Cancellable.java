package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

/**
 * A running request that can be cut off by closing its connection.
 */
public interface Cancellable {
    void disconnect();
}
