package app;

import com.garviza.foundation.logger.Log;

/** Logs trace points with the milliseconds since the previous one. */
public class PerfTracer {
    private static final PerfTracer INSTANCE = new PerfTracer();
    private long last = System.currentTimeMillis();

    public static PerfTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void trace(String point) {
        long now = System.currentTimeMillis();
        Log.d("PerfTracer", point + " +" + (now - last) + "ms");
        last = now;
    }
}
