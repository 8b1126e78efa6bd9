// Stand-in for the Mobile Ads SDK's LoadAdError (short name Logger2): why an ad did not load.
package admodel;

public class Logger2 {
    /** The SDK's "no fill" code: no ad was available for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;

    public Logger2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The only answer of the stand-in SDK: no ad to show. */
    public static Logger2 noFill() {
        return new Logger2(ERROR_CODE_NO_FILL, "No fill.");
    }

    @Override
    public String toString() {
        return "Code " + code + ": " + message;
    }
}
