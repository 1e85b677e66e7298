package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc
{
    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void a(Parcel parcel, boolean z) {
        parcel.writeInt(z ? 1 : 0);
    }
}
