package app.mvp.log;

/** Logger handed to presenters by their view's SchedulerProvider. */
public interface AppLogger {
    void v(String tag, String msg);
}
