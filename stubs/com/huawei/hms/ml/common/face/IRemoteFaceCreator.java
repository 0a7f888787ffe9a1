// Stand-in for a remote creator interface of Huawei's ML Kit (com.huawei.hms.ml.common.face),
// which no registry serves: what the vendored initializer calls on the module's creator binder.
package com.huawei.hms.ml.common.face;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteFaceCreator extends IInterface {

    IInterface newRemoteFaceDetectorDelegate() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The creator the binder holds in this process; null when it holds none. */
        public static IRemoteFaceCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IRemoteFaceCreator.class.getName());
            return local instanceof IRemoteFaceCreator ? (IRemoteFaceCreator) local : null;
        }
    }
}
