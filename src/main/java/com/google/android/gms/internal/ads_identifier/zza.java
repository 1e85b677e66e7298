/*
 * Base proxy that sends calls through a binder and tags each request with an interface descriptor.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface
{
    private final IBinder remote;
    private final String descriptor;

    protected zza(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    /**
     * The token is written first so the receiving side can check that the request is meant for
     * this interface.
     */
    protected final Parcel newParcelWithToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Sends synchronously (flags 0) and rethrows any exception the reply reports. The request
     * parcel is always recycled, and the caller owns the returned reply and must recycle it.
     */
    protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            // Frees the reply before a runtime failure propagates.
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
