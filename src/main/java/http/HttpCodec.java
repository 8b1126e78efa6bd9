/*
 * Declares what an HTTP exchange needs from a wire codec: writing headers and the body, flushing
 * and finishing the request, and reading the response.
 */
package http;

import errors.ConnectionError;
import errors.ProtocolError;

import streams.Sink;

import java.io.InterruptedIOException;
import java.net.ProtocolException;

import network.Response;
import network.ResponseBody;
import network.RequestBody;
import network.ResponseBuilder;

public interface HttpCodec {
    void cancel();

    Sink createRequestBody(RequestBody request, long contentLength);

    void finishRequest() throws InterruptedIOException;

    void flushRequest() throws InterruptedIOException;

    ResponseBody openResponseBody(Response response);

    /**
     * The interceptor passes true only for the early read after an Expect: 100-continue flush.
     */
    ResponseBuilder readResponseHeaders(boolean expectContinue) throws ProtocolError, ProtocolException;

    void writeRequestHeaders(RequestBody request) throws ConnectionError;
}
