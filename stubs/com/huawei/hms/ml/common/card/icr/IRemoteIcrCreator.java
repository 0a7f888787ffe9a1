// Stand-in for a remote creator interface of Huawei's ML Kit (com.huawei.hms.ml.common.card.icr),
// which no registry serves: what the vendored initializer calls on the module's creator binder.
package com.huawei.hms.ml.common.card.icr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteIcrCreator extends IInterface {

    IInterface newRemoteIcrDecoderDelegate() throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** The creator the binder holds in this process; null when it holds none. */
        public static IRemoteIcrCreator asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IRemoteIcrCreator.class.getName());
            return local instanceof IRemoteIcrCreator ? (IRemoteIcrCreator) local : null;
        }
    }
}
