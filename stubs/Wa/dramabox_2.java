// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: dagger.internal.DoubleCheck (a provider that builds its value once).
package Wa;

public final class dramabox_2<T> implements l_2<T> {
    private static final Object UNINITIALIZED = new Object();

    private volatile l_2<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private dramabox_2(l_2<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /** The caching provider of [delegate] (itself when it already caches). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> l_2<T> dramaboxapp(l_2 delegate) {
        O_2.dramaboxapp(delegate);
        if (delegate instanceof dramabox_2) {
            return delegate;
        }
        return new dramabox_2<T>(delegate);
    }
}
