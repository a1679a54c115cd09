/*
 * Checks RetryWithDelay as a retryWhen handler on a source that fails at once. Counting
 * subscriptions gives one for the first attempt plus one per retry, and the original error must
 * still reach the subscriber at the end.
 */
package info.privenix.dididh.util.retry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import info.privenix.dididh.util.excep.LoginException;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetryWithDelayTest {

    /** Subscribes a source that always fails with error; returns how often it was subscribed. */
    private static int subscriptions(Throwable error) {
        AtomicInteger count = new AtomicInteger();
        // The retries are delayed by 10 ms each, so awaitDone blocks for up to 5 seconds for the
        // terminal event; assertError then checks that this exact error arrived.
        Observable.error(error)
                .doOnSubscribe(d -> count.incrementAndGet())
                .retryWhen(new RetryWithDelay(2, 10, TimeUnit.MILLISECONDS))
                .test()
                .awaitDone(5, TimeUnit.SECONDS)
                .assertError(error);
        return count.get();
    }

    @Test
    public void retriesMaxTimesThenPassesTheErrorOn() {
        // RetryWithDelay(2, ...) with an IOException: 1 first subscription plus 2 retries gives 3,
        // and then the error is passed on.
        assertEquals(3, subscriptions(new IOException("down")));
    }

    @Test
    public void loginExceptionIsNotRetried() {
        // A LoginException is passed on without resubscribing, so only the first subscription
        // happens.
        assertEquals(1, subscriptions(new LoginException()));
    }
}
