/*
 * Base ArrayAdapter that keeps a LayoutInflater for subclasses and offers shortcuts to resource
 * strings. The varargs overload formats the string with the given arguments.
 */
package com.beltezo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class PBBaseAdapter<T> extends ArrayAdapter<T> {

    /**
     * Created from the constructor's context in both constructors.
     */
    protected LayoutInflater inflater;


    public PBBaseAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    public PBBaseAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    public String getString(int string){
        return getContext().getResources().getString(string);
    }

    public String getString(int string,Object... arg){
        return getContext().getResources().getString(string,arg);
    }

}
