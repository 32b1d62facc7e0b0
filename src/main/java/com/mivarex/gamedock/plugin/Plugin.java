/*
 * A Parcelable pair of a class name and an optional Action, sent to the host through
 * IPluginService.updatePlugin. writeToParcel writes the class name, an int null flag and then the
 * Action's fields, and the Parcel constructor reads them back in that order. Action carries an int
 * and a who string and round-trips through a Parcel the same way.
 */
package com.mivarex.gamedock.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin as the game dock host describes it to the plugin service: its class name and the last
 * action done on it (which action, and who did it).
 */
public class Plugin implements Parcelable {
    private String mClassName;
    private Action mAction;

    public Plugin(String className, Action action) {
        mClassName = className;
        mAction = action;
    }

    protected Plugin(Parcel in) {
        mClassName = in.readString();
        // The flag read here is the 1 or 0 that writeToParcel wrote, so a null action survives the
        // trip as null instead of misreading the fields that follow.
        mAction = in.readInt() != 0 ? Action.CREATOR.createFromParcel(in) : null;
    }

    public String getClassName() {
        return mClassName;
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClassName);
        if (mAction != null) {
            dest.writeInt(1);
            // The same flags are passed on to the nested Action, which writes its int and then its
            // who string.
            mAction.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Plugin{className=" + mClassName + ", action=" + mAction + "}";
    }

    /**
     * The Stub's updatePlugin case uses this to rebuild the Plugin after it has read the non-null
     * flag.
     */
    public static final Creator<Plugin> CREATOR = new Creator<Plugin>() {
        @Override
        public Plugin createFromParcel(Parcel in) {
            return new Plugin(in);
        }

        @Override
        public Plugin[] newArray(int size) {
            return new Plugin[size];
        }
    };

    public static class Action implements Parcelable {
        private int mAction;
        private String mWho;

        public Action(int action, String who) {
            mAction = action;
            mWho = who;
        }

        /**
         * Reads the int and then the string, in the order writeToParcel writes them; a null who
         * comes back as null.
         */
        protected Action(Parcel in) {
            mAction = in.readInt();
            mWho = in.readString();
        }

        public int getAction() {
            return mAction;
        }

        public String getWho() {
            return mWho;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mAction);
            dest.writeString(mWho);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Action{action=" + mAction + ", who=" + mWho + "}";
        }

        public static final Creator<Action> CREATOR = new Creator<Action>() {
            @Override
            public Action createFromParcel(Parcel in) {
                return new Action(in);
            }

            @Override
            public Action[] newArray(int size) {
                return new Action[size];
            }
        };
    }
}
