package com.bellatia.wish.event;

/**
 * Posted when the local chat group cache has finished loading.
 */
public class ChatGroupLoadedEvent {
}
