/*
 * Declares logging operations that take either an activity or an explicit tag.
 */
package com.meltalio.ambjriscore.logging;

public interface MessageLogger {

    void logActivityMessage(com.meltalio.ambjriscore.BaseActivity activity, String msg);

    void setTag(String tag);

    void logMessage(String msg, String tag);

}
