/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.meltalio.ambjriscore.util;

public class HexCodec {
}
