/*
 * Holds a named entry with a position and a selection flag that starts false.
 */
package com.example.hjh.childhood.bean;

public class SessionEntity {
    public String name;
    public int position;
    public boolean isSelected=false;

    /**
     * Equality looks only at name, so entries with the same name match even when position or
     * isSelected differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SessionEntity that = (SessionEntity) obj;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Hashes name alone, giving 0 for null, so hashing agrees with equals in hash sets and
        // maps.
        return name == null ? 0 : name.hashCode();
    }
}
