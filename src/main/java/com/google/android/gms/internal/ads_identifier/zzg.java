package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze
{
    zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean b() throws RemoteException {
        Parcel transactAndRead = T1(6, B0());
        boolean readBoolean = zzc.b(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }

    @Override
    public final String q3() throws RemoteException {
        Parcel transactAndRead = T1(1, B0());
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean v0(boolean z) throws RemoteException {
        Parcel newParcelWithToken = B0();
        zzc.a(newParcelWithToken,  true);
        Parcel transactAndRead = T1(2, newParcelWithToken);
        boolean readBoolean = zzc.b(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }
}
