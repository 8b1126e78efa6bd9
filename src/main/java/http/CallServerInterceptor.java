/*
 * Performs the actual network exchange at the end of an interceptor chain through the chain's
 * codec. It writes the request headers and, when the method allows one, the body, then reads and
 * timestamps the response headers and attaches a body. Along the way it handles Expect:
 * 100-continue and interim 100 responses. It marks the exchange for no new streams when either
 * side asks to close, and rejects 204 or 205 responses that claim content.
 */
package http;

import connection.Exchange;

import common.Defaults;

import httputil.HttpMethod;

import streams.Logger2;
import streams.BufferedSink;

import java.net.ProtocolException;
import java.util.logging.Logger;

import network.BaseResponseBody;
import network.ResponseBody;
import network.Response;
import network.Interceptor;
import network.RequestBody;
import network.ResponseBuilder;

public final class CallServerInterceptor implements Interceptor {
    /**
     * When true, a 101 response gets an empty body instead of one opened by the codec.
     */
    public final boolean forWebSocket;

    public CallServerInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public final Response intercept(InterceptorChain chain) {
        try {
            // Taken before the headers are written, so sentRequestMillis covers the whole send.
            long currentTimeMillis = System.currentTimeMillis();
            HttpCodec httpCodec = chain.codec;
            RequestBody requestBody = chain.request;
            httpCodec.writeRequestHeaders(requestBody);
            boolean permitsBody = HttpMethod.permitsRequestBody(requestBody.method);
            Exchange exchange = chain.exchange;
            ResponseBuilder readResponseHeaders = null;
            if (permitsBody) {
                androidx.activity.result.g_2 body = requestBody.body;
                if (body != null) {
                    // With Expect: 100-continue the headers are flushed and an early status is
                    // read first. A null builder from the codec means the body is still written
                    // below.
                    if ("100-continue".equalsIgnoreCase(requestBody.header("Expect"))) {
                        httpCodec.flushRequest();
                        readResponseHeaders = httpCodec.readResponseHeaders(true);
                    }
                    if (readResponseHeaders == null) {
                        ForwardingSink forwardingSink = new ForwardingSink(httpCodec.createRequestBody(requestBody, body.a));
                        Logger logger = Logger2.logger;
                        BufferedSink bufferedSink = new BufferedSink(forwardingSink);
                        // body.y is written as a byte array with body.b and body.a; body.a is also
                        // the content length given above. Closing the buffered sink pushes the
                        // bytes through.
                        bufferedSink.write((byte[]) body.y, body.b, body.a);
                        bufferedSink.close();
                    } else if (chain.connection.http2Connection == null) {
                        exchange.noNewStreams();
                    }
                }
            }
            httpCodec.finishRequest();
            if (readResponseHeaders == null) {
                readResponseHeaders = httpCodec.readResponseHeaders(false);
            }
            readResponseHeaders.request = requestBody;
            readResponseHeaders.handshake = exchange.connection().handshake;
            readResponseHeaders.sentRequestMillis = currentTimeMillis;
            readResponseHeaders.receivedResponseMillis = System.currentTimeMillis();
            Response response = readResponseHeaders.build();
            int i = response.code;
            // A 100 status is only interim, so the next headers are read and timed again to get
            // the real response.
            if (i == 100) {
                ResponseBuilder continueBuilder = httpCodec.readResponseHeaders(false);
                continueBuilder.request = requestBody;
                continueBuilder.handshake = exchange.connection().handshake;
                continueBuilder.sentRequestMillis = currentTimeMillis;
                continueBuilder.receivedResponseMillis = System.currentTimeMillis();
                response = continueBuilder.build();
                i = response.code;
            }
            Response finalResponse;
            if (this.forWebSocket && i == 101) {
                ResponseBuilder responseBuilder2 = new ResponseBuilder(response);
                responseBuilder2.body = Defaults.EMPTY_BODY;
                finalResponse = responseBuilder2.build();
            } else {
                ResponseBuilder responseBuilder3 = new ResponseBuilder(response);
                responseBuilder3.body = httpCodec.openResponseBody(response);
                finalResponse = responseBuilder3.build();
            }
            if ("close".equalsIgnoreCase(finalResponse.request.header("Connection"))
                    || "close".equalsIgnoreCase(finalResponse.header("Connection"))) {
                exchange.noNewStreams();
            }
            // 204 and 205 must carry no content, so a positive Content-Length is a protocol error;
            // zero or a negative length passes.
            if (i == 204 || i == 205) {
                BaseResponseBody responseBody = finalResponse.body;
                if (((ResponseBody) responseBody).contentLength > 0L) {
                    throw new ProtocolException("HTTP " + i + " had non-zero Content-Length: "
                            + ((ResponseBody) responseBody).contentLength);
                }
            }
            return finalResponse;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions from the codec on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
