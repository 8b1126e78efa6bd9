// Stand-in for the Mobile Ads SDK's AdRequest.Builder; the number is the request kind it was made
// with.
package builders;

public final class RequestBuilder {
    public final int kind;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }
}
