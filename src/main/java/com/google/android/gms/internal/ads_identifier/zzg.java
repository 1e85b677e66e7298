/*
 * Binds the base proxy to the descriptor passed to the super constructor. Each method builds a
 * token-tagged request, sends it with a fixed transaction code, reads one value from the reply and
 * then recycles the reply.
 */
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
        // Transaction code 6, with a request that holds only the token.
        Parcel reply = transactAndRead(6, newParcelWithToken());
        boolean result = zzc.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String q3() throws RemoteException {
        // Code 1; the reply carries a string.
        Parcel reply = transactAndRead(1, newParcelWithToken());
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public final boolean v0(boolean z) throws RemoteException {
        // Code 2; the request carries a boolean after the token.
        Parcel data = newParcelWithToken();
        zzc.writeBoolean(data,  true);
        Parcel reply = transactAndRead(2, data);
        boolean result = zzc.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
