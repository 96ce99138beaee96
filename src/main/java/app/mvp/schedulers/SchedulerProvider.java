package app.mvp.schedulers;

import app.mvp.log.AppLogger;

import rx.Scheduler;

/** The schedulers and logger a view gives its presenter. */
public interface SchedulerProvider {
    AppLogger getLogger();

    Scheduler subscribeOnScheduler();

    Scheduler observeOnScheduler();
}
