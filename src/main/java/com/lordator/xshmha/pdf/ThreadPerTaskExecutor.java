/*
 * Runs every submitted task on a new thread of its own, without pooling.
 */
package com.lordator.xshmha.pdf;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
