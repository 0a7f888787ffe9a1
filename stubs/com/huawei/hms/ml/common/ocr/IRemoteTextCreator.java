// Stand-in for a remote creator interface of Huawei's ML Kit (com.huawei.hms.ml.common.ocr),
// which no registry serves: what the vendored initializer calls on the module's creator binder.
package com.huawei.hms.ml.common.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteTextCreator extends IInterface {

    IInterface newRemoteTextRecognizerDelegate() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The creator the binder holds in this process; null when it holds none. */
        public static IRemoteTextCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IRemoteTextCreator.class.getName());
            return local instanceof IRemoteTextCreator ? (IRemoteTextCreator) local : null;
        }
    }
}
