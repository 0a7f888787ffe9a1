/*
 * Serializable class with no fields or methods of its own.
 */
package com.meltalio.ambjriscore.core.model;

import java.io.Serializable;

public class EmptyRecord implements Serializable {
}
