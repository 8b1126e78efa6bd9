// Stand-in for the Mobile Ads SDK's built AdRequest.
package admodel;

import builders.RequestBuilder;

import com.google.android.gms.ads.AdRequest;

public final class RequestParams extends AdRequest {
    public final RequestBuilder builder;

    public RequestParams(RequestBuilder builder) {
        this.builder = builder;
    }
}
