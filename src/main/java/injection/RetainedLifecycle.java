package injection;

/** A lifecycle that outlives configuration changes; listeners run when it is cleared. */
public interface RetainedLifecycle {
    void addOnClearedListener(Runnable listener);

    void removeOnClearedListener(Runnable listener);
}
