package com.bellenix.mallshow.events;

import com.bellenix.domain.City;

/**
 * Posted when the selected city switches; carries the new city.
 */
public class CityChangedEvent {

    private final City city;

    public CityChangedEvent(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
