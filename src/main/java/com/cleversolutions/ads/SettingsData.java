package com.cleversolutions.ads;

import android.location.Location;

/**
 * What the app knows of its user, passed on to the networks. 0 means unknown.
 */
public class SettingsData {

    private int gender;
    private Location location;
    private int age;

    /**
     * 1 male, 2 female.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
