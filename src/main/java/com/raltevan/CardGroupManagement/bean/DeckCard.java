/*
 * Pairs a Card with the deck section it belongs to, MAIN or EXTRA; SIZE is 2, one past EXTRA.
 * toDeckCard builds one in a single call.
 */
package com.raltevan.CardGroupManagement.bean;

import com.raltevan.CardGroupManagement.Card;

public class DeckCard {
    public static final int MAIN = 0;
    public static final int EXTRA = 1;
    public static final int SIZE = 2;

    private int type;
    private Card card;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public static DeckCard toDeckCard(Card card, int type) {
        DeckCard deckCard = new DeckCard();
        deckCard.setCard(card);
        deckCard.setType(type);
        return deckCard;
    }
}
