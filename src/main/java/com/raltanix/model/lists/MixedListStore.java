package com.raltanix.model.lists;

import java.util.ArrayList;
import java.util.List;

public class MixedListStore {

    /**
     * countryIds and zoneIds hold Integer, so addCountryId and addZoneId box their int argument.
     */
    List<Integer> countryIds;
    List<Integer>zoneIds;
    List<String> zoneNames;
    /**
     * Starts non-null, but setCountryNames(null) can clear it; getCountryNames then recreates an empty list.
     */
    List<String> countryNames = new ArrayList<>();

    public void setCountryNames(List<String> countryNames) {
        this.countryNames = countryNames;
    }

    public void setCountryIds(List<Integer> countryIds) {
        this.countryIds = countryIds;
    }

    public List<Integer> getCountryIds() {
        return countryIds;
    }

    public void setZoneIds(List<Integer> zoneIds) {
        this.zoneIds = zoneIds;
    }

    public List<Integer> getZoneIds() {
        return zoneIds;
    }

    /**
     * Clears zoneNames and zoneIds in place, so lists shared through setters or getters are emptied
     * too. countryIds and countryNames are left unchanged.
     */
    public void clearLists(){
        if (zoneNames != null) {
            zoneNames.clear();
        }
        if (zoneIds !=null) {
            zoneIds.clear();
        }
    }

    public void addCountryName(String item) {
        if (this.countryNames == null) {
            this.countryNames = new ArrayList<>();
        }

        this.countryNames.add(item);
        setCountryNames(this.countryNames);

    }

    /**
     * Never returns null.
     */
    public List<String> getCountryNames() {
        if (countryNames == null) {
            this.countryNames = new ArrayList<>();
        }
        return countryNames;
    }

    public void setZoneNames(List<String> zoneNames) {
        this.zoneNames = zoneNames;
    }

    public List<String> getZoneNames() {
        if (zoneNames == null) {
            zoneNames = new ArrayList<>();
        }
        return zoneNames;
    }

    public void addZoneName(String label) {
        if (this.zoneNames == null) {
            this.zoneNames = new ArrayList<>();
        }
        this.zoneNames.add(label);
        setZoneNames(this.zoneNames);
    }

    public void addCountryId(int count) {
        if (this.countryIds == null) {
            this.countryIds = new ArrayList<>();
        }

        this.countryIds.add(count);
        setCountryIds(this.countryIds);
    }

    public void addZoneId(int index) {
        if (this.zoneIds == null) {
            this.zoneIds = new ArrayList<>();
        }
        this.zoneIds.add(index);
        setZoneIds(this.zoneIds);
    }

    /**
     * Inserts at position 0 only when both lists exist, so they shift together. For example,
     * zoneNames [a, b] and zoneIds [3, 5] become ["", a, b] and [0, 3, 5].
     */
    public void prependDefaults() {
        if (zoneNames != null && zoneIds !=null) {
            zoneNames.add(0, "");
            zoneIds.add(0,0);
        }
    }

}
