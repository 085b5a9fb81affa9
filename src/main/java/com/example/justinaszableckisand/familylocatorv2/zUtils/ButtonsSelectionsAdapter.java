/*
 * Generic ArrayAdapter base with layout resource 0, for subclasses. Its item list can be replaced
 * from an ArrayList or copied back out. Subclasses also get a LayoutInflater fetched once and a
 * shortcut for string resources.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ButtonsSelectionsAdapter<T> extends ArrayAdapter<T> {

    private LayoutInflater inflater;

    public ButtonsSelectionsAdapter(Context context) {
        super(context, 0);
    }

    public ButtonsSelectionsAdapter(Context context, ArrayList<T> array) {
        super(context, 0);
        setArray(array);

    }


    /**
     * Clears the current items and adds each one in turn, keeping the list's order and any
     * duplicates. A null array throws a NullPointerException at the loop after the clear has
     * already run.
     */
    public void setArray(ArrayList<T> array)
    {
        clear();
        for(T object: array)
        {
            add(object);
        }
    }

    /**
     * Builds a new list from the adapter's items in position order, so changing the returned list
     * does not change the adapter.
     */
    public ArrayList<T> getArray()
    {
        ArrayList<T> array = new ArrayList<T>();
        for(int i = 0; i< getCount(); i++)
        {
            array.add(getItem(i));
        }
        return array;
    }


    protected LayoutInflater getLayoutInflater()
    {
        // The inflater is fetched on the first call and cached for later calls.
        if(inflater == null)
        {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    protected String getString(int id)
    {
        return getContext().getString(id);
    }
}
