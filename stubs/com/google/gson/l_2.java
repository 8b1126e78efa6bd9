// Stand-in for Gson's JsonIOException (short name com.google.gson.l_2), on the real gson's
// JsonParseException.
package com.google.gson;

public class l_2 extends JsonParseException {
    public l_2(String message) {
        super(message);
    }
}
