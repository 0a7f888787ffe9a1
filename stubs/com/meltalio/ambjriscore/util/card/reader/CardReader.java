package com.meltalio.ambjriscore.util.card.reader;

import com.meltalio.ambjriscore.util.card.data.CardInfo;

/**
 * Stands for the terminal's card reader, a device that no build can hold: it keeps the listener
 * of the running read and hands it the card that {@link #swipe} is given (a test, the way the
 * reader would), or the failure that {@link #fail} is given.
 */
public final class CardReader {

    /** What a read hands back. */
    public interface Listener {
        void onCardRead(CardInfo card);

        void onReadFailed();
    }

    private static Listener listener;

    private CardReader() {
    }

    /** Starts a read; a later start replaces it. */
    public static void start(Listener readListener) {
        listener = readListener;
    }

    /** Stops the running read; nothing more is handed back. */
    public static void stop() {
        listener = null;
    }

    /** A card passed through the reader: its number goes to the running read, which ends. */
    public static void swipe(String cardNumber) {
        Listener l = listener;
        listener = null;
        if (l != null) {
            l.onCardRead(new CardInfo(cardNumber));
        }
    }

    /** A card the reader could not read: the running read ends with a failure. */
    public static void fail() {
        Listener l = listener;
        listener = null;
        if (l != null) {
            l.onReadFailed();
        }
    }
}
