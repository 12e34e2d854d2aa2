package com.valtafen.greenrec.ui.view.pickerview.dialog;

/**
 * One choice of a SimplePickerDialog: a number (the code sent to the server) and the text shown.
 */
public class Item {
    /**
     * Both strings are kept as given, null included.
     */
    private String number;
    private String text;

    public Item(String number, String text) {
        this.number = number;
        this.text = text;
    }

    public String getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
