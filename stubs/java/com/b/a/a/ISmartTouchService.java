package com.b.a.a;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the device's smart-touch system service interface: hideSmartTouch(hide) hides or
 * shows the smart-touch button. This device has none, so the handle made from a binder does nothing.
 */
public interface ISmartTouchService {
    void hideSmartTouch(boolean hide) throws RemoteException;

    abstract class Stub {
        public static ISmartTouchService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new ISmartTouchService() {
                @Override
                public void hideSmartTouch(boolean hide) {
                }
            };
        }
    }
}
