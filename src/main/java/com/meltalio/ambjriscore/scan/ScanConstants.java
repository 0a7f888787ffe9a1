/*
 * Holds one private string constant, visible only inside this class.
 */
package com.meltalio.ambjriscore.scan;

public class ScanConstants {
    private static final String TRANSFORMATION_NAME = "PerspectiveTransformation";
}
