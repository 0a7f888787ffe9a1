// Stand-in for a remote creator interface of Huawei's ML Kit (com.huawei.hms.ml.common.label),
// which no registry serves: what the vendored initializer calls on the module's creator binder.
package com.huawei.hms.ml.common.label;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteLabelCreator extends IInterface {

    IInterface newRemoteImageLabelerDelegate() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The creator the binder holds in this process; null when it holds none. */
        public static IRemoteLabelCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IRemoteLabelCreator.class.getName());
            return local instanceof IRemoteLabelCreator ? (IRemoteLabelCreator) local : null;
        }
    }
}
