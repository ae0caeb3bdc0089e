/*
 * Bundles an IntentSender with a fill-in intent and two flag integers into a Parcelable, so the
 * request can travel inside a Parcel.
 */
package activityresult;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to send an IntentSender, with its fill-in intent and flags.
 */
public final class IntentSenderRequest implements Parcelable {

    public static final Creator<IntentSenderRequest> CREATOR =
            new android.support.v4.media.session.a_2(15);

    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRequest(IntentSender intentSender,
                        Intent fillInIntent,
                        int flagsMask,
                        int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go into the parcel in this order: sender, fill-in intent, mask, then values.
        // Whatever reads them back must take them in the same order.
        dest.writeParcelable(this.intentSender, flags);
        dest.writeParcelable(this.fillInIntent, flags);
        dest.writeInt(flagsMask);
        dest.writeInt(flagsValues);
    }
}
