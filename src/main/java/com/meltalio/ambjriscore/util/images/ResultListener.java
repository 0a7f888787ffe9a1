package com.meltalio.ambjriscore.util.images;

import com.meltalio.ambjriscore.util.image.ImageListener;

/**
 * An image listener that is also told when a request it made has ended.
 */
public interface ResultListener extends ImageListener {

    void handleResult(int requestCode);
}
