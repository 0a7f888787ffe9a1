/* Stand-in for Huawei task API (com.huawei.hmf.tasks), which no public registry serves: only the members this project calls; a task here is already complete. */
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) { this.result = result; }

    public T getResult() { return result; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
