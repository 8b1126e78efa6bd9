/*
 * Named counter kept in an AtomicLong, so threads can update it without locks, and able to be
 * saved to and restored from a Parcel.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicLong;

import app.parcel.ParcelCreatorFactory;

public final class TaggedCounter implements Parcelable {
    public final String label;
    public final AtomicLong counter;

    public static final Parcelable.Creator<TaggedCounter> CREATOR = new ParcelCreatorFactory(19);

    public TaggedCounter(String label) {
        this.label = label;
        this.counter = new AtomicLong(0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes only the count as it stands now; later increments are not in the parcel.
        parcel.writeString(this.label);
        parcel.writeLong(this.counter.get());
    }

    /**
     * Reads the label and then the count, in the order they were written, and starts the new
     * counter at the saved value.
     */
    public TaggedCounter(Parcel p) {
        this.label = p.readString();
        this.counter = new AtomicLong(p.readLong());
    }
}
