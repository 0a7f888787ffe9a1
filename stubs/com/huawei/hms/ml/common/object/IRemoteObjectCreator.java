// Stand-in for a remote creator interface of Huawei's ML Kit (com.huawei.hms.ml.common.object),
// which no registry serves: what the vendored initializer calls on the module's creator binder.
package com.huawei.hms.ml.common.object;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteObjectCreator extends IInterface {

    IInterface newRemoteObjectDecoderDelegate() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The creator the binder holds in this process; null when it holds none. */
        public static IRemoteObjectCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IRemoteObjectCreator.class.getName());
            return local instanceof IRemoteObjectCreator ? (IRemoteObjectCreator) local : null;
        }
    }
}
