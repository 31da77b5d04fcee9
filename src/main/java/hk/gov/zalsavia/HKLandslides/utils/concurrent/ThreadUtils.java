package hk.gov.zalsavia.HKLandslides.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the UI thread, else posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            _mainHandler.post(runnable);
        }
    }
}
