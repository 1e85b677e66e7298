/*
 * An empty Binder subclass that adds no members or behaviour.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;

public class zzb extends Binder
{
}
