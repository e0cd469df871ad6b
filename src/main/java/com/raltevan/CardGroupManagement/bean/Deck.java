package com.raltevan.CardGroupManagement.bean;

/**
 * A deck with its name and category.
 */
public class Deck {
    private String name;
    private DeckType type;

    public String getName() {
        return name;
    }

    public DeckType getType() {
        return type;
    }
}
