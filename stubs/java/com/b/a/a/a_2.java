package com.b.a.a;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the device's smart-touch system service interface: a(hide) hides or shows the
 * smart-touch button. This device has none, so the handle made from a binder does nothing.
 */
public interface a_2 {
    void a(boolean hide) throws RemoteException;

    abstract class a_3 {
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new a_2() {
                @Override
                public void a(boolean hide) {
                }
            };
        }
    }
}
