// Stand-in for Google Maps (not served here): a building with floors, one of them active.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class IndoorBuilding {
    private final List<IndoorLevel> levels = new ArrayList<IndoorLevel>();
    public int activeLevelIndex;

    public IndoorBuilding(List<IndoorLevel> levels) {
        for (IndoorLevel level : levels) {
            level.building = this;
            this.levels.add(level);
        }
    }

    public List<IndoorLevel> getLevels() {
        return levels;
    }

    public int getActiveLevelIndex() {
        return activeLevelIndex;
    }
}
