/* Stand-in for Huawei Mobile Services base (com.huawei.hms.support.api.client), which no public registry serves: only the types this project names. */
package com.huawei.hms.support.api.client;

public interface Result {
}
