package com.meltalio.ambjriscore.util.card.data;

/**
 * The data of a card read by the card reader; the dialog shows the first 16 characters of the
 * card number in the field the page names.
 */
public class CardInfo {

    private final String cardNumber;

    public CardInfo(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
