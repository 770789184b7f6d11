// Stand-in for the host bot's Entity: anything on the map, with id, position and info.
package eu.garvibex.api.game.entities;

import eu.garvibex.api.game.other.EntityInfo;
import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.game.other.LocationInfo;

public class Entity implements Locatable {
    public int id;
    public boolean valid = true;
    public LocationInfo locationInfo = new LocationInfo();
    public EntityInfo entityInfo = new EntityInfo();

    public boolean isValid() {
        return valid;
    }

    public int getId() {
        return id;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public EntityInfo getEntityInfo() {
        return entityInfo;
    }

    @Override
    public double getX() {
        return locationInfo.getX();
    }

    @Override
    public double getY() {
        return locationInfo.getY();
    }
}
