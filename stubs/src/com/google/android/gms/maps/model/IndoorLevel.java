// Stand-in for Google Maps (not served here): one floor of an indoor building; activating it makes it the building's active level.
package com.google.android.gms.maps.model;

public final class IndoorLevel {
    public final String name;
    public final String shortName;
    public IndoorBuilding building;

    public IndoorLevel(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public void activate() {
        if (building != null) {
            building.activeLevelIndex = building.getLevels().indexOf(this);
        }
    }
}
