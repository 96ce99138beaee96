/*
 * Base for MVP presenters: it holds the view, runs Rx work on the view's scheduler provider, and
 * keeps each resulting Subscription so detach can cancel it. Each subscribe helper applies
 * subscribeOn and observeOn from getSchedulers and passes the subscription to addSubscription,
 * which first drops finished entries. detach unsubscribes every live entry and clears the view,
 * after which the helpers can no longer reach schedulers.
 */
package app.mvp.base;

import app.mvp.log.AppLogger;
import app.mvp.schedulers.SchedulerProvider;

import rx.Subscriber;

import java.util.Iterator;
import java.util.LinkedList;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BasePresenter<V extends MvpView> implements Presenter {
    private static final String TAG = "BasePresenter";

    protected V view;
    protected final LinkedList<Subscription> subscriptions = new LinkedList<>();
    protected AppLogger logger;

    public BasePresenter(V view) {
        this.view = view;
        // The logger comes from the view's scheduler provider, so the view must be non-null and
        // able to supply one during construction.
        logger = getSchedulers().getLogger();
    }

    /**
     * {@link rx.Observable#subscribe()} with schedule.
     *
     * @param observable the observable
     * @param observer   general observer
     */
    protected <T> void subscribe2(Observable<T> observable,
                                  Subscriber<T> observer) {
        addSubscription(observable.subscribeOn(getSchedulers().subscribeOnScheduler())
                .observeOn(getSchedulers().observeOnScheduler())
                .subscribe(observer));
    }

    @Override
    public void detach() {
        logger.v(TAG, "detached: " + this);
        // Uses the same lock as addSubscription, so nothing is added while the list is being
        // cancelled and cleared.
        synchronized (subscriptions) {
            if (!subscriptions.isEmpty()) {
                for (Iterator<Subscription> iterator = subscriptions.iterator();
                     iterator.hasNext(); ) {
                    Subscription sub = iterator.next();
                    if (!sub.isUnsubscribed()) {
                        sub.unsubscribe();
                    }
                }
                subscriptions.clear();
            }
        }
        // After this, getSchedulers throws NullPointerException because it reads through the view.
        view = null;
    }

    public SchedulerProvider getSchedulers() {
        // The provider is looked up on each call, not cached.
        return this.view.getSchedulerProvider();
    }

    public V getView() {
        return view;
    }

    /**
     * Must run under the subscriptions lock; addSubscription holds it when calling this.
     */
    protected void removeFinished() {
        for (Iterator<Subscription> iterator = subscriptions.iterator();
             iterator.hasNext(); ) {
            Subscription sub = iterator.next();
            if (sub.isUnsubscribed()) {
                iterator.remove();
            }
        }
    }

    /**
     * {@link rx.Observable#subscribe()} with schedule.
     *
     * @param observable the observable
     * @param onNext     on next
     * @param onError    on error
     */
    protected <T> void subscribeWithError(Observable<T> observable,
                                          Action1<T> onNext,
                                          Action1<Throwable> onError) {
        addSubscription(observable.subscribeOn(getSchedulers().subscribeOnScheduler())
                .observeOn(getSchedulers().observeOnScheduler())
                .subscribe(onNext, onError));
    }

    protected <T> void subscribeWithComplete(Observable<T> observable,
                                             Action1<T> onNext,
                                             Action0 onComplete,
                                             Action1<Throwable> onError) {
        // The Observable subscribe overload takes its actions in the order onNext, onError,
        // onComplete.
        addSubscription(observable.subscribeOn(getSchedulers().subscribeOnScheduler())
                .observeOn(getSchedulers().observeOnScheduler())
                .subscribe(onNext, onError, onComplete));
    }

    protected void subscribeCompletable(
            Completable completable,
            Action0 onComplete, Action1<Throwable> onError) {
        // The Completable subscribe overload takes the completion action first and the error
        // action second.
        addSubscription(completable.subscribeOn(getSchedulers().subscribeOnScheduler())
                .observeOn(getSchedulers().observeOnScheduler())
                .subscribe(onComplete, onError));
    }

    protected void addSubscription(Subscription subscription) {
        synchronized (subscriptions) {
            // Pruning on each add stops completed subscriptions from piling up in the list.
            removeFinished();
            subscriptions.add(subscription);
        }
    }
}
