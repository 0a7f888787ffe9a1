package org.xms.g.utils;

/**
 * A wrapper that holds the Google instance and the Huawei instance it routes to.
 */
public interface XGettable extends XInterface {

    Object getGInstance();

    Object getHInstance();
}
