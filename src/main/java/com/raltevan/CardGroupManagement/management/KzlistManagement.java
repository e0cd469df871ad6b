/*
 * Keeps one shared instance, reached through getdx, that holds the list of deck types and the list
 * of decks; the getters hand out those live lists, so callers fill and change them in place.
 */
package com.raltevan.CardGroupManagement.management;

import com.raltevan.CardGroupManagement.bean.Deck;
import com.raltevan.CardGroupManagement.bean.DeckType;

import java.util.ArrayList;
import java.util.List;

public class KzlistManagement {
    private List<DeckType> type = new ArrayList<DeckType>();
    private List<Deck> deck = new ArrayList<Deck>();

    private KzlistManagement() {

    }

    public List<DeckType> getType() {
        return type;
    }

    public List<Deck> getDeck() {
        return deck;
    }

    private static KzlistManagement instance = new KzlistManagement();

    public static KzlistManagement getdx() {
        return instance;
    }
}
