// Stand-in for a remote creator interface of Huawei's ML Kit (com.huawei.hms.ml.common.imgseg),
// which no registry serves: what the vendored initializer calls on the module's creator binder.
package com.huawei.hms.ml.common.imgseg;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteImageSegmentationCreator extends IInterface {

    IInterface newRemoteImageSegmentationDecoderDelegate() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The creator the binder holds in this process; null when it holds none. */
        public static IRemoteImageSegmentationCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IRemoteImageSegmentationCreator.class.getName());
            return local instanceof IRemoteImageSegmentationCreator ? (IRemoteImageSegmentationCreator) local : null;
        }
    }
}
