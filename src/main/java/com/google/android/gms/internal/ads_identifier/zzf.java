/*
 * Converts an IBinder into a zze: null yields null, and a same-process zze is returned directly.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class zzf extends zzb implements zze
{
    public static zze B0(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // queryLocalInterface finds a local object only for an in-process binder registered under
        // this descriptor; otherwise a new zzg wraps the binder.
        if (queryLocalInterface instanceof zze) {
            return (zze) queryLocalInterface;
        }
        return new zzg(iBinder);
    }
}
