/*
 * Holds a sender name and a map of bodies keyed by recipient JID, read from JSON in
 * ChatMessageManager.
 */
package com.bellatia.wish.chat;

import java.util.HashMap;
import java.util.Map;

public class Contents {

    String name;

    Map<String, String> contents = new HashMap<>();

    /**
     * Returns the entry for toJid, or else the NON_TO_JID entry. A null or empty map gives null.
     */
    public String getContentByToJid(String toJid) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        return contents.get(toJid) == null
                ? contents.get(ContentsExtension.NON_TO_JID)
                : contents.get(toJid);
    }

    public Map<String, String> getContents() {
        return contents;
    }

    public String getName() {
        return name;
    }

    public void setContents(Map<String, String> contents) {
        this.contents = contents;
    }

    public void setName(String name) {
        this.name = name;
    }
}
