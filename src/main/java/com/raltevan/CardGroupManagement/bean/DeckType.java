package com.raltevan.CardGroupManagement.bean;

/**
 * A category of decks.
 */
public class DeckType {
    private String name;

    public String getName() {
        return name;
    }
}
