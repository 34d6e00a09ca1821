/*
 * Immutable value holding a permission name, whether it was granted and whether a rationale should
 * be shown; equality, hashing and the text form all cover exactly those three fields.
 */
package com.weldatra.paysdk.permissions;

public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * The two-argument form leaves the rationale flag false, so a Permission built here is not
     * equal to one with the flag set, even when name and grant match.
     */
    Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale)
            return false;
        // name is compared last and is not null-checked, so a null name throws
        // NullPointerException here and in hashCode.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination, with each boolean adding 1 or 0, so objects
        // that are equal under equals always get the same hash.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
