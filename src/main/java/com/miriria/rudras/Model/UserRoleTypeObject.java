/*
 * Holds a role id and a role name and makes them Parcelable so Android can pass them between
 * components. writeToParcel and the Parcel constructor both handle role_id and then role_name, and
 * that order must stay in step. toString gives back only the role name, so any list or spinner
 * that shows objects through toString displays the name.
 */
package com.miriria.rudras.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoleTypeObject implements Parcelable {
    String role_id;
    String role_name;

    public UserRoleTypeObject(String role_id, String role_name) {
        this.role_id = role_id;
        this.role_name = role_name;
    }

    public UserRoleTypeObject() {

    }

    protected UserRoleTypeObject(Parcel in) {
        role_id = in.readString();
        role_name = in.readString();
    }

    public static final Creator<UserRoleTypeObject> CREATOR = new Creator<UserRoleTypeObject>() {
        @Override
        public UserRoleTypeObject createFromParcel(Parcel in) {
            return new UserRoleTypeObject(in);
        }

        @Override
        public UserRoleTypeObject[] newArray(int size) {
            return new UserRoleTypeObject[size];
        }
    };

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(role_id);
        dest.writeString(role_name);
    }

    @Override
    public String toString() {
        // Returns null when the name was never set.
        return role_name;
    }
}
