/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: a plain replacement that lets the app's ad code run. */
package o2;

import android.os.RemoteException;

/** The remote side of a loaded ad, which takes its listener. */
public interface IAdCallback {
    void setAdListener(AdCallbackWrapper listener) throws RemoteException;
}
