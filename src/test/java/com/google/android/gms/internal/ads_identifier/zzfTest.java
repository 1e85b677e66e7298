/*
 * Shows that zzf.B0 turns an IBinder into a zze client. A remote binder is wrapped in zzg, whose
 * calls transact with it. Null gives null. A binder that attached its own local interface comes
 * back unchanged.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.internal.AdvertisingIdServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zzfTest {

    @Test
    public void theClientReadsTheServiceOverItsBinder() throws Exception {
        // The binder answers transaction 1 with the id and transactions 2 and 6 with the flag. q3
        // returns the id, and b and v0 return the flag whatever v0's argument is: v0(false) is
        // true here, and v0(true) is false below.
        zze client = zzf.B0(new AdvertisingIdServiceStandIn("38400000-8cf0-11bd-b23e-10b96e40000d", true));
        assertTrue(client instanceof zzg);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", client.q3());
        assertTrue(client.b());
        assertTrue(client.v0(false));

        zze limited = zzf.B0(new AdvertisingIdServiceStandIn("id", false));
        assertFalse(limited.b());
        assertFalse(limited.v0(true));
    }

    @Test
    public void noBinderGivesNoClientAndALocalServiceIsUsedAsItIs() {
        assertNull(zzf.B0(null));

        zzf local = new zzf() {
            {
                // Registering this object under the service's descriptor makes a local-interface
                // lookup find it. B0 then returns it without a proxy, as assertSame checks.
                attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public String q3() {
                return "local";
            }

            @Override
            public boolean v0(boolean z) {
                return z;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        assertSame(local, zzf.B0(local));
    }
}
