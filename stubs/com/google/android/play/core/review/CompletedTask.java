// Part of the Play Core in-app review stand-in (com.google.android.play:core 1.x): a task that is already
// complete. Like a real task, it calls each listener on the main looper, not inside addOnCompleteListener.
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class CompletedTask<ResultT> extends Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    private CompletedTask(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    static <ResultT> CompletedTask<ResultT> success(ResultT result) {
        return new CompletedTask<>(result, null);
    }

    static <ResultT> CompletedTask<ResultT> failure(Exception exception) {
        return new CompletedTask<>(null, exception);
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public ResultT getResult() {
        if (exception != null) {
            throw new IllegalStateException("the task failed", exception);
        }
        return result;
    }

    @Override
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
