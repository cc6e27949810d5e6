package com.solribex.car.weather;

/**
 * One entry of an option popup: the name shown and the id handed back when it is picked.
 */
public class OptionItem {

    private final String name;
    private final int id;

    public OptionItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
