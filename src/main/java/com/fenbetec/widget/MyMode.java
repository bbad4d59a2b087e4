/*
 * Holds an id and display name for one selectable entry.
 */
package com.fenbetec.widget;

public class MyMode {
    public String id;
    public String name;

    public MyMode() {

    }

    public MyMode(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
