package com.selvitia.feihua.task;

/**
 * A unit of work run by TaskConsole. It receives the number passed to addTask.
 */
public interface Task {

    /**
     * 完成任务
     * @param number 任务编号
     */
    void execute(int number);

}
