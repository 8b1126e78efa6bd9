/*
 * Wraps another Sink and passes each write, flush, close and timeout call straight to it. The
 * interceptor puts it around the codec's request-body sink before buffering. toString shows the
 * class name with the delegate's text.
 */
package http;

import streams.Buffer2;
import streams.Sink;
import streams.Timeout;

import java.io.InterruptedIOException;

public final class ForwardingSink implements Sink {
    public final Sink delegate;

    /**
     * A null delegate fails here with IllegalArgumentException, so later calls can assume one
     * exists.
     */
    public ForwardingSink(Sink delegate) {
        if (delegate != null) {
            this.delegate = delegate;
            return;
        }
        throw new IllegalArgumentException("delegate == null");
    }

    @Override
    public final void write(Buffer2 buffer, long byteCount) {
        this.delegate.write(buffer, byteCount);
    }

    public final void closeDelegate() {
        this.delegate.close();
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final void close() {
        closeDelegate();
    }

    public final void flushDelegate() throws InterruptedIOException {
        this.delegate.flush();
    }

    @Override
    public final void flush() throws InterruptedIOException {
        flushDelegate();
    }

    public final String describe() {
        return ForwardingSink.class.getSimpleName() + "(" + this.delegate.toString() + ")";
    }

    @Override
    public final String toString() {
        return describe();
    }
}
