package unnamed;

/**
 * One step of a start-up pipeline; the config's pipeline map names the classes of each key.
 */
public abstract class PipeLineRunnable implements Runnable {
}
