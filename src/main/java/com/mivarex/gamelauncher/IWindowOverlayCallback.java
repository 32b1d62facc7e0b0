/*
 * Carries eight calls from the launcher to an overlay window service across binder. show and hide
 * take an int screen type, onResume, onPause, onDestroy and onClick take no arguments,
 * onActivityCreated takes an IWindowOverlay binder, window LayoutParams and a visible Rect, and
 * execute takes a Message. Each Proxy method writes the interface token and its arguments, then
 * blocks on transact. The Stub's onTransact checks the token, reads the arguments back in the same
 * order and calls the matching abstract method. The IWindowOverlay passed to onActivityCreated
 * gives the service a binder it can call back through.
 */
package com.mivarex.gamelauncher;

/**
 * Binder of an overlay window service (peripheral, game agent...) that the launcher drives.
 * Written the way the aidl tool writes an interface: Stub, asInterface and Proxy.
 */
public interface IWindowOverlayCallback extends android.os.IInterface {
    String DESCRIPTOR = "com.mivarex.gamelauncher.IWindowOverlayCallback";

    abstract class Stub extends android.os.Binder implements com.mivarex.gamelauncher.IWindowOverlayCallback {
        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 to 7 in declaration order. Proxy and stub
         * dispatch on the same numbers, so inserting or reordering a code sends a call to the
         * wrong method.
         */
        static final int TRANSACTION_show = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_hide = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onResume = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPause = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onDestroy = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onActivityCreated = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onClick = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_execute = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
            // object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a proxy.
         */
        public static com.mivarex.gamelauncher.IWindowOverlayCallback asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A Stub in this process is returned as it is, so calls on it run directly on the
            // caller's thread without parcels.
            if (iin instanceof com.mivarex.gamelauncher.IWindowOverlayCallback) {
                return (com.mivarex.gamelauncher.IWindowOverlayCallback) iin;
            }
            // Any other binder, including one from another process, is wrapped in a Proxy that
            // turns each call into a transaction.
            return new com.mivarex.gamelauncher.IWindowOverlayCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // The system's descriptor query carries no token, so it is answered before the switch.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_show: {
                    // enforceInterface throws when the token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The screen type passes through as a plain int with no check; its values are
                    // left to the implementation.
                    int _arg_screenType = data.readInt();
                    this.show(_arg_screenType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hide: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg_screenType = data.readInt();
                    this.hide(_arg_screenType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResume: {
                    data.enforceInterface(DESCRIPTOR);
                    // Lifecycle calls carry nothing but the token.
                    this.onResume();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onDestroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onActivityCreated: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the proxy's write order: the binder first, then the
                    // params flag and params, then the rect flag and rect. asInterface turns the
                    // binder into a local IWindowOverlay or a proxy, and turns a null binder into
                    // null.
                    com.mivarex.gamelauncher.IWindowOverlay _arg_overlay = com.mivarex.gamelauncher.IWindowOverlay.Stub.asInterface(data.readStrongBinder());
                    // Each nullable parcelable is preceded by an int. A 0 means null and nothing
                    // more is read for that argument, so a null params still leaves the rect
                    // readable at the right position.
                    android.view.WindowManager.LayoutParams _arg_params = data.readInt() != 0 ? android.view.WindowManager.LayoutParams.CREATOR.createFromParcel(data) : null;
                    android.graphics.Rect _arg_visibleFrame = data.readInt() != 0 ? android.graphics.Rect.CREATOR.createFromParcel(data) : null;
                    this.onActivityCreated(_arg_overlay, _arg_params, _arg_visibleFrame);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClick: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onClick();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_execute: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 delivers a null Message to execute; 1 means the message fields
                    // follow.
                    android.os.Message _arg_msg = data.readInt() != 0 ? android.os.Message.CREATOR.createFromParcel(data) : null;
                    this.execute(_arg_msg);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside the eight go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements com.mivarex.gamelauncher.IWindowOverlayCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void show(int screenType) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(screenType);
                    // Flags 0 make a blocking two-way call: the launcher thread waits until the
                    // service's show returns.
                    mRemote.transact(Stub.TRANSACTION_show, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; after a normal
                    // return the stub writes none.
                    reply.readException();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void hide(int screenType) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(screenType);
                    mRemote.transact(Stub.TRANSACTION_hide, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResume() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onResume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPause() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onPause, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDestroy() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDestroy, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onActivityCreated(com.mivarex.gamelauncher.IWindowOverlay overlay, android.view.WindowManager.LayoutParams params, android.graphics.Rect visibleFrame) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The overlay is passed as a binder, not copied, so the service holds a live
                    // handle it can use to report back. A null overlay is sent as a null binder.
                    data.writeStrongBinder(overlay != null ? overlay.asBinder() : null);
                    // Writes 1 and then the params, or just 0. This order must match the stub's
                    // reads, or the rect that follows would be read from the wrong place.
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The rect gets its own presence flag, independent of whether params was null.
                    if (visibleFrame != null) {
                        data.writeInt(1);
                        visibleFrame.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onActivityCreated, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onClick() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onClick, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void execute(android.os.Message msg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The Message uses the same flag layout as the other nullable arguments.
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_execute, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled on every path, including a failed transaction.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * When called from another process, the implementations of these methods run on a binder
     * thread. When called on a local Stub, they run on the caller's thread.
     */
    void show(int screenType) throws android.os.RemoteException;

    void hide(int screenType) throws android.os.RemoteException;

    void onResume() throws android.os.RemoteException;

    void onPause() throws android.os.RemoteException;

    void onDestroy() throws android.os.RemoteException;

    void onActivityCreated(com.mivarex.gamelauncher.IWindowOverlay overlay, android.view.WindowManager.LayoutParams params, android.graphics.Rect visibleFrame) throws android.os.RemoteException;

    void onClick() throws android.os.RemoteException;

    void execute(android.os.Message msg) throws android.os.RemoteException;
}
