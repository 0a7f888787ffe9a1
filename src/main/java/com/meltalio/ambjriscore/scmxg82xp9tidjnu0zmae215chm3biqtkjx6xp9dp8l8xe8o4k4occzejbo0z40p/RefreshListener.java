package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

public interface RefreshListener {
    /**
     * The refresh step and the completion signal are separate callbacks.
     */
    void refresh();

    void onDone();
}
