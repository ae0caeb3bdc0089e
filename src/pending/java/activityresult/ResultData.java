/*
 * Carries an activity's result code and its optional result Intent, and writes both to a Parcel
 * and reads them back.
 */
package activityresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An object encapsulating the result data returned by activities.
 */
public final class ResultData implements Parcelable {
    
    public final int resultCode;
    public final Intent data;

    /**
     * Takes data before resultCode, the reverse of the field order.
     */
    public ResultData(
            final Intent data,
            final int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public ResultData(Parcel source) {
        resultCode = source.readInt();
        // Reads the same layout that writeToParcel writes: the code, then a presence flag where 0
        // means no intent, then the intent itself.
        data =
                source.readInt() == 0
                        ? null
                        : Intent.CREATOR.createFromParcel(source);
    }

    @Override
    public String toString() {
        // RESULT_OK and RESULT_CANCELED are shown by name and any other code as its number; for
        // example, resultCode 3 with no intent prints ActivityResult{resultCode=3, data=null}.
        return "ActivityResult{"
                + "resultCode="
                + (resultCode == Activity.RESULT_OK
                ? "RESULT_OK"
                : resultCode == Activity.RESULT_CANCELED
                ? "RESULT_CANCELED"
                : String.valueOf(resultCode))
                + ", data="
                + data
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(dest, flags);
        }
    }

    public static final Creator<ResultData> CREATOR =
            new android.support.v4.media.session.a_2(14);
}
