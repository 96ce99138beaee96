/*
 * Lets presenters tear down views and get their Rx schedulers.
 */
package app.mvp.base;

import app.mvp.schedulers.SchedulerProvider;

public interface MvpView {

    void onDestroyView();

    SchedulerProvider getSchedulerProvider();
}
