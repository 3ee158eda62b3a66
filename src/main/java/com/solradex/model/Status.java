package com.solradex.model;

import java.io.Serializable;

/**
 * One text status. Serializable, because the whole list is passed to StatusDetail as an intent
 * extra.
 */
public class Status implements Serializable {

    private int id;
    private String text;

    public Status(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
