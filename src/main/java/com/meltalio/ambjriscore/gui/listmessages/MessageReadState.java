package com.meltalio.ambjriscore.gui.listmessages;

/**
 * Read state of a message row, as its first cell holds it: "0" unread, "1" read. A tap on an
 * unread row sets the cell to read, and a cell that is not a number counts as read
 * (ListMessagesAdapter.defaultPosition).
 */
public final class MessageReadState {

    public static final int UNREAD = 0;
    public static final int READ = 1;

    private MessageReadState() {
    }
}
