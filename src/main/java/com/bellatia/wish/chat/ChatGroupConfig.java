/*
 * Declares an empty public class with no members.
 */
package com.bellatia.wish.chat;

public class ChatGroupConfig {
}
