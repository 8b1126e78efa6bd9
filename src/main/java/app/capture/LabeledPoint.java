/*
 * Point with a text label and float x/y coordinates that can be written to a Parcel and rebuilt
 * from one, so it can be passed between Android components.
 */
package app.capture;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreatorFactory;

public final class LabeledPoint implements Parcelable {
    public static final Parcelable.Creator<LabeledPoint> CREATOR = new ParcelCreatorFactory(24);
    public final String label;
    public final float x;
    public final float y;

    public LabeledPoint(String tag, float x, float y) {
        this.label = tag;
        this.x = x;
        this.y = y;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order (label, then x, then y) must match the read order in the Parcel
        // constructor, or the floats get swapped or the string read fails.
        parcel.writeString(this.label);
        parcel.writeFloat(this.x);
        parcel.writeFloat(this.y);
    }

    /**
     * Rebuilds a point by reading the fields back in the same order that writeToParcel wrote them.
     */
    public LabeledPoint(Parcel p) {
        this.label = p.readString();
        this.x = p.readFloat();
        this.y = p.readFloat();
    }
}
