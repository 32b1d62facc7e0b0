package com.mivarex.i19tsdk.starers.events;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>everyone of your want to observe some events,must create a Observer instance</p>
 *
 * <p>
 *     also ,there is some conventions: the event action must start with the game package name
 *     followed by {@link #SPERATOR}.
 * </p>
 *
 * <p>
 *     an Observer can only monitor events of one game.
 * </p>
 *
 */

public abstract class EventsObserver extends IEventsObserver.Stub {
    public static final String SPERATOR = ":";


    private ArrayList<String> mInterestedEvent = new ArrayList<>();
    private String mTargetPackage = "";




    //after I19tsdk 3.10.0 , start to check the event name .
    //all events must be named like SomePackage:SomeAction.
    public final void addInterestedEvent(String event){
        // The format check runs before the empty and duplicate tests, so an empty or bare name
        // throws here. The first accepted event also fixes the target package.
        checkEventAction(event);
        if (!event.isEmpty()&&!mInterestedEvent.contains(event))
            mInterestedEvent.add(event);
    }

    public final void addInterestedEvents(List<String> list) {
        for (String l : list) {
            addInterestedEvent(l);
        }
    }

    public final void removeInterestedEvent(String event) {
        if (!event.isEmpty()&&mInterestedEvent.contains(event))
            mInterestedEvent.remove(event);

        // Once the last event is removed the package is cleared, so the observer may then register
        // events of another game.
        if (mInterestedEvent.isEmpty())
            mTargetPackage = "";
    }

    public final void removeInterestedEvents(List<String> list) {
        for (String l : list) {
            this.removeInterestedEvent(l);
        }
    }

    public final void clearInterestedEvents() {
        if (mInterestedEvent.size() > 0)
            mInterestedEvent.clear();

        mTargetPackage = "";
    }


    @Override
    public final void notifyEvent(String action, Bundle extra) throws RemoteException {
        //we add the package name to the head of the 'REAL' event name.
        //user need not add the full-path,just need event name.
        String packageName = extra.getString(BaseEvent.KEY_PACKAGE_NAME);
        // A bare action gets the package from the extras put in front. For example "kill" from
        // "com.tencent.tmgp.sgame" becomes "com.tencent.tmgp.sgame:kill". An action that already
        // has ":" is kept as is.
        if (!action.contains(SPERATOR) && packageName != null)
            action = packageName + SPERATOR + action;

        // Matching is exact string equality against the registered full names.
        if (mInterestedEvent.contains(action))
            onEventNotify(action, extra);
    }

    private void checkEventAction(String action){
        if (!action.contains(SPERATOR)){
            throw new IllegalArgumentException("events should contains the packageName after I19tSDK v3.10.0." +
                    "Please use KPLEvent.XXX.ACTION or PUBGEvent.XXXX.ACTION for example.");
        }
        if (mTargetPackage.isEmpty())
            mTargetPackage = action.split(SPERATOR)[0];
        else{
            String packageName = action.split(SPERATOR)[0];
            if (!mTargetPackage.equals(packageName)){
                throw new IllegalArgumentException("an Observer can only monitor one game : ( "+
                        mTargetPackage+" mismatch with events "+action);
            }
        }
    }


    /**
     * <p>
     *     the package of the game this observer monitors, empty when no event is registered.
     * </p>
     * @return the target package
     */
    public final String getTargetPackage(){
        return mTargetPackage;
    }

    /**
     * <p>called for each received event that this observer is interested in.</p>
     * @param event the full event action
     * @param extra the event data
     */
    public abstract void onEventNotify(String event, Bundle extra);

    @Override
    public final int getI19tSDKVersion() {
        // This value goes back to the remote side through TRANSACTION_getI19tSDKVersion.
        return 1203110015;
    }
}
