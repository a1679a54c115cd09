package info.privenix.dididh.util.androidupnp.service.transport;

/**
 * Work that runs once when its owner stops (run), after which it lets go of what it holds
 * (cleanup).
 */
public interface CleanupTask extends Runnable {

    void cleanup();
}
