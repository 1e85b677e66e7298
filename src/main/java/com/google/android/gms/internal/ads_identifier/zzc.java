/*
 * Stores booleans in a Parcel as ints: writes 1 or 0, and reads any nonzero int as true.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc
{
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean z) {
        parcel.writeInt(z ? 1 : 0);
    }
}
