/*
 * Marker interface that adds no members to the push callback contract.
 */
package com.meltalio.ambjriscore;

public interface PushHandler extends PushCallbacks {

}
