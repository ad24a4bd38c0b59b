package unnamed;

/**
 * Hears the transition chooser's state: the pending delay, a taken delay, an empty chooser and a
 * changed choice.
 */
interface TraceStateListener {
    void onTimeAdvanced(TraceModel traceState);

    void onTimeDelayed(TraceModel traceState);

    void onIdle();

    void onRequestUpdate();
}
