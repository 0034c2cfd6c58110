/*
 * A contract for objects that inflate their own layout into a parent and can then return the
 * resulting view.
 */
package cn.caltevel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LayoutProvider {
    public abstract View getView();

    public abstract void inflate(LayoutInflater paramLayoutInflater,
      ViewGroup paramViewGroup);
}
