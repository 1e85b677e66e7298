/*
 * Binder-based interface declaring three remote calls; each may throw RemoteException when the
 * cross-process call fails.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface
{
    boolean b() throws RemoteException;

    String q3() throws RemoteException;

    boolean v0(boolean z) throws RemoteException;
}
