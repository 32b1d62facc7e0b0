/*
 * Binder callback interface a service uses to push events to a client's observer and to ask which
 * SDK version that observer reports. EventsObserver extends Stub, so its notifyEvent and
 * getI19tSDKVersion run when a transaction arrives. The service holds a Proxy from asInterface,
 * just as IEventsManager.Stub builds one for the observer it receives. notifyEvent is sent
 * one-way; the version query waits for a reply.
 */
package com.mivarex.i19tsdk.starers.events;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEventsObserver extends IInterface{
    /**
     * <strong>called by system,DO NOT DO THAT!</strong>
     * by this method,we can
     * get the event extras.
     */
    void notifyEvent(String event, Bundle extra) throws RemoteException;


    int getI19tSDKVersion() throws RemoteException;

    static abstract class Stub extends Binder implements IEventsObserver{

        private static final String DESCRIPTOR = "com.mivarex.i19tsdk.starers.events.IEventsObserver";


        public Stub(){
            super();

            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEventsObserver asInterface(IBinder iBinder) {
            if (iBinder == null){
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IEventsObserver){
                return (IEventsObserver) iInterface;
            }else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered with the descriptor.
            if (code != INTERFACE_TRANSACTION){
                String descriptor = DESCRIPTOR;
                switch (code) {
                    case TRANSACTION_notifyEvent:
                        data.enforceInterface(descriptor);
                        // Reads the presence flag that Proxy wrote: 1 means a Bundle follows and
                        // is rebuilt with Bundle.CREATOR, and 0 passes a null extra. No reply is
                        // written because the call arrives one-way.
                        this.notifyEvent(data.readString(), data.readInt() != 0 ?
                                Bundle.CREATOR.createFromParcel(data) : null);
                        return true;
                    case TRANSACTION_getI19tSDKVersion:
                        data.enforceInterface(descriptor);
                        // EventsObserver answers with a fixed number. It goes back after an
                        // exception slot, as Proxy.getI19tSDKVersion expects.
                        int version = getI19tSDKVersion();
                        reply.writeNoException();
                        reply.writeInt(version);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            }else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Must match the numbers used by the side that sends these transactions: notifyEvent
         * first, the version query second.
         */
        static final int TRANSACTION_notifyEvent = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getI19tSDKVersion = FIRST_CALL_TRANSACTION + 1;


        private static class Proxy implements IEventsObserver{

            private IBinder mRemote;

            Proxy(IBinder iBinder){
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyEvent(String event, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                try{
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    // The int flag lets a null Bundle cross the binder. The Stub reads it before
                    // deciding whether to unparcel.
                    if (extra != null){
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    }else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with no reply parcel lets the call return without waiting for
                    // the observer, so a slow onEventNotify does not stall the sender. No result
                    // or remote exception comes back.
                    this.mRemote.transact(Stub.TRANSACTION_notifyEvent, data, null, FLAG_ONEWAY);
                }finally {
                    data.recycle();
                }
            }

            @Override
            public int getI19tSDKVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int version = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A synchronous call. version is set only after readException returns; if
                    // transact or readException throws, the exception propagates and 0 is not
                    // returned.
                    this.mRemote.transact(Stub.TRANSACTION_getI19tSDKVersion, data, reply, 0);
                    reply.readException();
                    version = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return version;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }
}
