// Part of the stand-in for the ryan chatlib (com.ryan.chatlib, a private module): what SimpleChatView needs
// from the adapter it is given, to put messages in and empty it.
package com.ryan.chatlib;

public interface ChatAdapter<T> {
    void addItem(T item);

    void clear();
}
