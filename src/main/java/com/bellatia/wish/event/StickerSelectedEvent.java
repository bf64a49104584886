package com.bellatia.wish.event;

/**
 * A sticker was chosen.
 */
public class StickerSelectedEvent {
}
