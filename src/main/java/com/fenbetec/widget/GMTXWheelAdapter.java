/*
 * Feeds a wheel with the names of a list of MyMode entries and keeps the last entry whose name was
 * fetched, which getValues hands back as the current pick. Replacing the list takes the instance
 * lock and wakes any threads waiting on it.
 */
package com.fenbetec.widget;

import java.util.ArrayList;

public class GMTXWheelAdapter implements WheelAdapter {
    private ArrayList<MyMode> list_Mymod;
    private MyMode mymode;

    public synchronized void setList_Mymod(ArrayList<MyMode> list_Mymod) {
        this.list_Mymod = list_Mymod;
        this.notifyAll();
    }

    public GMTXWheelAdapter(ArrayList<MyMode> list_Position) {
        list_Mymod = list_Position;
    }

    @Override
    public String getItem(int index) {
        String values = null;
        try {
            // Each in-range fetch overwrites the stored pick, so it always follows the last index
            // requested; an out-of-range index returns null and keeps the old pick.
            if (index >= 0 && index < getItemsCount()) {
                mymode = list_Mymod.get(index);
                values = mymode.name;
                setValue(mymode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    public MyMode getValues() {
        // When nothing has been picked, a placeholder with id "0" is created, so this never
        // returns null.
        if (mymode == null) {
            mymode = new MyMode();
            mymode.id = "0";
            mymode.name = "";
        }
        return mymode;
    }

    public void setValue(MyMode mymode) {
        this.mymode = mymode;

    }

    @Override
    public int getItemsCount() {
        return list_Mymod.size();
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (MyMode m : list_Mymod) {
            // Gives the longest name in characters, or 0 for an empty list; every entry needs a
            // non-null name.
            max = Math.max(max, m.name.length());
        }
        return max;
    }

}
