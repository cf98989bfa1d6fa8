/*
 * Runs outExecute for every input at once, each on its own pool thread. It collects, in input
 * order, the results that finish inside one shared three-second window, skipping nulls, failures
 * and timeouts. Work starts in the constructor, so getResult only waits.
 */
package com.albetix.phone.http.Multi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 每个输入开一个线程执行 outExecute，getResult 最多等 TIMEOUT 毫秒，返回已完成且不为 null 的结果（按输入顺序）
 */
public abstract class MultiThread<I, O> {
    private static final long TIMEOUT = 3000;

    private final List<Future<O>> mFutures = new ArrayList<>();
    private final ExecutorService mExecutor;

    public MultiThread(List<I> list) {
        List<I> inputs = new ArrayList<>(list);
        // The pool has one thread per input, at least one, so no task waits behind another.
        mExecutor = Executors.newFixedThreadPool(Math.max(1, inputs.size()));
        for (int i = 0; i < inputs.size(); i++) {
            final int index = i;
            final I item = inputs.get(i);
            // outExecute is started from inside this constructor, so fields a subclass sets in its
            // own initializers may not be ready yet.
            mFutures.add(mExecutor.submit(() -> outExecute(index, item)));
        }
        // Stops new submissions only; submitted tasks still run, and the threads exit when done.
        mExecutor.shutdown();
    }

    public abstract O outExecute(int i, I item);

    public List<O> getResult() {
        long end = System.currentTimeMillis() + TIMEOUT;
        List<O> result = new ArrayList<>();
        for (Future<O> future : mFutures) {
            try {
                // One deadline covers all futures. If the first takes 2500 ms, the rest get at
                // most 500 ms, and after the deadline each gets a zero wait, so only futures
                // already done count. Timed-out tasks are not cancelled.
                O o = future.get(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                if (o != null) {
                    result.add(o);
                }
            } catch (Exception e) {
                // 超时或出错的不计入
            }
        }
        return result;
    }
}
