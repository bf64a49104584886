package com.bellatia.wish.event;

/**
 * Posted once the user's cell phone number has been bound on the server.
 */
public class CellPhoneChangedEvent {

    private final String cellPhone;

    public CellPhoneChangedEvent(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getCellPhone() {
        return cellPhone;
    }
}
