/*
 * Runs submitted work on a cached thread pool, which reuses idle threads and adds new ones without
 * limit, so tasks don't queue behind each other.
 */
package hk.gov.zalsavia.HKLandslides.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackgroundExecutor implements Executor {
    private final ExecutorService _pool = Executors.newCachedThreadPool();

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        _pool.execute(command);
    }
}
