/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** The remote listener of a mediation ad: b() on closed, o() on opened. */
public interface mb {
    void b() throws RemoteException;

    void o() throws RemoteException;
}
