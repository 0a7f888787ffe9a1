/* Stand-in for Huawei task API (com.huawei.hmf.tasks), which no public registry serves: only the members this project calls; a task here is already complete. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
