/*
 * Process-wide singleton that runs tasks one at a time, in submission order, on a single
 * background thread, passing each its number.
 */
package com.selvitia.feihua.console;

import com.selvitia.feihua.task.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskConsole {

    private static final TaskConsole taskConsole = new TaskConsole();

    private ExecutorService service = Executors.newSingleThreadExecutor();

    private TaskConsole() {

    }

    public void addTask(final Task task,final int number){
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each task waits 100 ms first; an interrupted sleep is ignored and the task
                    // still runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                task.execute(number);
            }
        });
    }

    public static TaskConsole getDx(){
        return taskConsole;
    }
}
