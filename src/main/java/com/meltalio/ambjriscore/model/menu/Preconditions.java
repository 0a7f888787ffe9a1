/*
 * Serializable class with no fields beyond its serialization version.
 */
package com.meltalio.ambjriscore.model.menu;

import java.io.Serializable;

public class Preconditions implements Serializable {
	
	private static final long serialVersionUID = 8048762638724376878L;

}
