/*
 * Carries Firebase's server-timestamp placeholder for writing the server time.
 */
package app.com.Flipmoney.models;

import android.util.Log;

import com.google.firebase.database.ServerValue;

public class ServerDate {
    // Used for sending timestamps.
    Object timestamp = ServerValue.TIMESTAMP;

    public Object getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the field only when it holds a Long, and null otherwise; the flag just selects this
     * overload and is not read.
     */
    public Long getTimestamp(boolean isLong) {
        if (this.timestamp instanceof Long) {
            Log.d("server jordan", "" + this.timestamp);
            return (Long) this.timestamp;
        } else {
            Log.d("server jordan", "" + this.timestamp);
            return null;
        } // can't be converted
    }

}
