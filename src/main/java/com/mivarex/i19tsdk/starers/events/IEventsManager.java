/*
 * Binder interface through which a client registers an IEventsObserver for an event key with a
 * service and later removes it. On the calling side, asInterface wraps a remote IBinder in Proxy.
 * Proxy writes the interface token, the key and the observer binder into a Parcel, makes a
 * blocking transact, then reads an exception slot and a 0/1 result. On the service side,
 * Stub.onTransact checks the token, reads the key and observer in the same order and calls the
 * abstract subscribeObserver or unsubscribeObserver of a subclass. Proxy and Stub must agree on
 * transaction numbers, descriptor and field order.
 */
package com.mivarex.i19tsdk.starers.events;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <p>this is a two-way bridge</p>
 * <p>from Client to Server ,this deliver observers that you registered.</p>
 * <p>from Server to Client ,this deliver received events that you have interested in.</p>
 */

public interface IEventsManager extends IInterface {
    /**
     *
     * @param key : the event must be interested.
     * @param observer : the observer that subscribed.
     * @return whether the subscription succeeded
     * @throws RemoteException
     */
    boolean subscribeObserver(String key, IEventsObserver observer) throws RemoteException;

    /**
     *
     * @param key : the event you want to check
     * @param observer : the observer you want to remove.
     * @return whether the unsubscription succeeded
     * @throws RemoteException
     */
    boolean unsubscribeObserver(String key, IEventsObserver observer) throws RemoteException;


    /**
     * Base class for the service implementation. Extending it makes the object a Binder that can
     * be handed out to clients.
     */
    public static abstract class Stub extends Binder implements IEventsManager {
        private static final String DESCRIPTOR = "com.mivarex.i19tsdk.starers.events.IEventsManager";

        public Stub() {
            // Registering the descriptor makes queryLocalInterface on this binder return the
            // object itself. asInterface relies on this to skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEventsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A same-process caller gets the real object and calls it directly. Any other
                // binder, including one whose local interface is of another type, is wrapped in a
                // Proxy that marshals each call.
                return iin != null && iin instanceof IEventsManager ? (IEventsManager) iin : new Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION is answered with the descriptor string.
            if (code != INTERFACE_TRANSACTION) {
                boolean _result;
                switch (code) {
                    case TRANSACTION_subscribeObserver:
                        data.enforceInterface(descriptor);
                        // Reads the key before the binder, in Proxy's write order. A null binder
                        // yields a null observer, and a remote one is wrapped by
                        // IEventsObserver.Stub.asInterface so the service can call back into the
                        // client.
                        _result = this.subscribeObserver(data.readString(), IEventsObserver.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        // The boolean travels as an int, 1 for true and 0 for false, and Proxy
                        // turns it back with != 0.
                        reply.writeInt(_result ? 1 : 0);
                        return true;

                    case TRANSACTION_unsubscribeObserver:
                        data.enforceInterface(descriptor);
                        _result = this.unsubscribeObserver(data.readString(), IEventsObserver.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(_result ? 1 : 0);
                        return true;

                    default:
                        // All other codes go to Binder's own handling in the superclass.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Both codes are offsets from FIRST_CALL_TRANSACTION. A peer built with different values
         * would send calls to the wrong method.
         */
        static final int TRANSACTION_subscribeObserver = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unsubscribeObserver = IBinder.FIRST_CALL_TRANSACTION + 1;


        private static class Proxy implements IEventsManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean subscribeObserver(String key, IEventsObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // A null observer is sent as a null binder, which the Stub side reads back as
                    // null.
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    // Flags 0 makes this a synchronous call that blocks until the service has
                    // written its reply.
                    this.mRemote.transact(TRANSACTION_subscribeObserver, _data, _reply, 0);
                    // Rethrows an exception that the service wrote in place of writeNoException.
                    // The result int is read only if none was written.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    // Both parcels come from a pool and are returned on every path, including when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean unsubscribeObserver(String key, IEventsObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_unsubscribeObserver, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
