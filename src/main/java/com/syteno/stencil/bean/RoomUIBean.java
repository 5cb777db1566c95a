/*
 * A value-like room entry whose equals and hashCode cover both mutable fields. Changing id or name
 * while the bean is in a HashSet, or is a map key, makes it impossible to find there.
 */
package com.syteno.stencil.bean;

import android.text.TextUtils;

/**
 * A room as a page of the device lists: its id (-1 for "all devices") and its name. Two beans are
 * equal when id and name are, so a renamed room counts as a change.
 */
public class RoomUIBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test lets a subclass instance compare equal to a RoomUIBean.
        if (!(o instanceof RoomUIBean)) {
            return false;
        }
        RoomUIBean other = (RoomUIBean) o;
        // TextUtils.equals treats two null names as equal, which matches the null case in
        // hashCode.
        return id == other.id && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, as Long.hashCode does, and then mixes in the name. For
        // example, id 5 with a null name gives 5 * 31 + 0 = 155.
        return (int) (id ^ (id >>> 32)) * 31 + (name == null ? 0 : name.hashCode());
    }
}
