/*
 * Runs eleven tasks one at a time through a small serial runner. main queues tasks for i from 0 to
 * 10 and calls scheduleNext after each add. Because execute calls run directly and then schedules
 * the next task, each task runs on the main thread as soon as it is added. Each sleeps five
 * seconds and then prints its index, so lines appear about five seconds apart, in order 0 to 10.
 */
package com.albetix.phone;

import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class Test {
    static final Executor executor = runnable ->{//每个runnable都新开一个线程执行
        new Thread(runnable).start();
    };

    static final SerialExecutor se = new SerialExecutor(executor);//执行器

    public static void main(String arg[]){
        for (int i = 0; i <= 10; i++) {
            //遍历
            int finalI = i;
            Runnable r = new Runnable(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(5 * 1000);
                        System.out.println("loopers=" + finalI);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            se.addrun(r);//添加任务

            // Blocks until the just-added task finishes. The scheduleNext in its finally block
            // then finds the queue empty and returns.
            se.scheduleNext();//开始执行


        }
    }

    //串行化执行器
    static class SerialExecutor {
        //无界队列
        final Queue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
        final Executor executor;
        Runnable active;

        public SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        public void addrun(final Runnable r){
            tasks.add(r);
        }

        public void execute(final Runnable r) {
            try {
                r.run();//每次只执行一个   执行完毕后继续
            } finally {
                scheduleNext();//安排下一个任务
            }

        }

        /*
        取出下一个任务并执行
         */
        public void scheduleNext() {
            // poll returns null on an empty queue, which ends the chain. With several tasks
            // already queued, each execute recurses into scheduleNext, so stack depth grows with
            // the queue length.
            if ((active = tasks.poll()) != null) {
                execute(active);//在当前线程顺序执行，一个runnable执行完毕后，安排下一个
            }
        }
    }
}
