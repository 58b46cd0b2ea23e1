package all;

/**
 * A benchmark that can be run.
 */
public interface Benchmark {

    /**
     * One run of the benchmark; nothing is returned, so results are reported by the
     * implementation.
     */
    void run();
}
