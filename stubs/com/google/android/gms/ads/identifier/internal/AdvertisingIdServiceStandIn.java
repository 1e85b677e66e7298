/*
 * Stand-in of Google Play services' advertising-id service
 * (com.google.android.gms.ads.identifier.internal.IAdvertisingIdService), which these machines lack.
 * A plain Binder: it checks the interface token and answers the three calls of the client zzg,
 * 1 with the advertising id it was given, 6 and 2 with the flag it holds.
 */
package com.google.android.gms.ads.identifier.internal;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdServiceStandIn extends Binder
{
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final String id;
    private final boolean flag;

    public AdvertisingIdServiceStandIn(String id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
        } else {
            reply.writeInt(flag ? 1 : 0);
        }
        return true;
    }
}
