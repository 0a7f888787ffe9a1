package org.xms.g.utils;

/**
 * Marks the wrapper types that stand for a Google or a Huawei services type.
 */
public interface XInterface {
}
