/*
 * Retry policy for RxJava's retryWhen: apply maps each upstream error either to a timer, whose
 * emission makes the source resubscribe after the delay, or to an error, which ends the stream.
 * LoginException always ends it at once; other errors are retried until the counter held in this
 * instance passes maxRetries.
 */
package info.privenix.dididh.util.retry;

import android.util.Log;

import info.privenix.dididh.util.excep.LoginException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 遇到异常自动重试。
 * [LoginException] 不重试。
 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    public final String tag = getClass().getSimpleName();

    private final int maxRetries;
    private final int retryDelay;
    /**
     * Seconds apply when the two-argument constructor is used.
     */
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Never reset, so one instance's limit covers every error it ever handles.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    public RetryWithDelay(final int maxRetries, final int retryDelay, TimeUnit unit) {
        this(maxRetries, retryDelay);

        this.timeUnit = unit;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<Throwable> observable) throws Exception {
        return observable.flatMap(e -> handleError(e));
    }

    private ObservableSource handleError(Throwable throwable) throws Exception {
        // Login failures are passed on without using up a retry.
        if (throwable instanceof LoginException) {
            return Observable.error(throwable);
        }

        // Pre-increment: with maxRetries 3, errors one to three get timers and the fourth is
        // passed on; with 0, nothing is retried.
        if (++retryCount <= maxRetries) {
            Log.d(tag, "Observable get error, it will try after "
                    + retryDelay + " second, retry\u00ac count " + retryCount);

            return Observable.timer(retryDelay, timeUnit);
        } else {
            return Observable.error(throwable);
        }
    }
}
