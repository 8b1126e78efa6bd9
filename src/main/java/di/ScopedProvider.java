/*
 * Caches the first object a delegate provider returns and hands that same object to every later
 * get call, across threads. Once a value is cached, the delegate reference is dropped.
 */
package di;

import modules.ModuleProvider;

import providers.Provider;

public final class ScopedProvider implements Provider {
    /**
     * Marks that nothing is cached yet, so null can still be a cached result.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance = UNINITIALIZED;
    public volatile Provider provider;

    public ScopedProvider(ModuleProvider delegate) {
        this.provider = delegate;
    }

    @Override
    public final Object get() {
        Object instance = this.instance;
        // Double-checked locking so the delegate is asked only once
        if (instance == UNINITIALIZED) {
            synchronized (this) {
                instance = this.instance;
                if (instance == UNINITIALIZED) {
                    instance = this.provider.get();
                    // A recursive get on this thread can already have set instance during the
                    // delegate call; that is accepted only if it produced the very same object.
                    Object oldInstance = this.instance;
                    if (oldInstance != UNINITIALIZED && oldInstance != instance) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + oldInstance + " & " + instance + ". This is likely due to a circular dependency.");
                    }
                    this.instance = instance;
                    this.provider = null;
                }
            }
        }
        return instance;
    }
}
