/*
 * Holds account fields parsed from profile JSON and compares profiles. Identity rests on the union
 * id alone, shared by equals, hashCode and sameUser, while the change checks compare points, name
 * and avatar so the account manager can tell which properties of the same user differ.
 */
package com.mivarex.gamelauncher.account;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
    private static final String TAG = "Profile";
    public String userName;
    public String uid;
    public String unionId;
    public String avatar;
    public long points;

    /**
     * Returns null for an empty string or malformed JSON instead of throwing.
     */
    public static Profile parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return parseFromJSONObject(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Profile parseFromJSONObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        Profile profile = new Profile();
        // optString yields "" for a missing key and optLong yields 0, so parsed string fields are
        // never null.
        profile.userName = object.optString("username");
        profile.uid = object.optString("uid");
        profile.unionId = object.optString("union_id");
        profile.avatar = object.optString("avatar");
        profile.points = object.optLong("points");
        return profile;
    }

    public boolean sameUser(@NonNull Profile profile) {
        // Null-safe on this side; two profiles whose union ids are both empty, as when union_id is
        // absent, count as the same user.
        return unionId != null && unionId.equals(profile.unionId);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Profile) {
            return sameUser((Profile) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both depend only on unionId.
        return unionId != null ? unionId.hashCode() : 0;
    }

    public boolean scoreChanged(long points) {
        return this.points != points;
    }

    public boolean userNameChanged(String userName) {
        // Treats null against a value as a change and two nulls as equal; e.g. null to "a" is a
        // change, null to null is not.
        if (this.userName == null) {
            if (userName != null) {
                Log.i(TAG, "user name changed");
                return true;
            }
        } else if (!this.userName.equals(userName)) {
            Log.i(TAG, "user name changed");
            return true;
        }
        return false;
    }

    public boolean userAvatarChanged(String avatar) {
        if (this.avatar == null) {
            if (avatar != null) {
                Log.i(TAG, "user avatar changed");
                return true;
            }
        } else if (!this.avatar.equals(avatar)) {
            Log.i(TAG, "user avatar changed");
            return true;
        }
        return false;
    }

    public boolean userPropertyChanged(@NonNull Profile profile) {
        // Short-circuits, so once points differ the name and avatar checks and their logging are
        // skipped; a different user always gives false.
        return sameUser(profile) && (scoreChanged(profile.points) || userNameChanged(profile.userName) || userAvatarChanged(profile.avatar));
    }
}
