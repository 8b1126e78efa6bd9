/*
 * Holds one shared Executor2, created with argument 9 at class load.
 */
package http;

import executors.Executor2;

public abstract class HttpUtil {
    public static final Executor2 DEFAULT_POOL = new Executor2(9);
}
