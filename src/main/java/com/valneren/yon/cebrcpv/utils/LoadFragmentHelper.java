/*
 * Shows a fragment in fl_container and uses its class name as the back stack entry name. Returning
 * to a fragment class already on the back stack then pops back to that entry instead of adding
 * another.
 */
package com.valneren.yon.cebrcpv.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valneren.yon.cebrcpv.R;

public class LoadFragmentHelper {
    public static void loadFragment(FragmentActivity activity, Fragment fragment) {
        String name = fragment.getClass().getName();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // With flag 0, popBackStackImmediate pops the entries above the named one and keeps it,
        // returning false when no entry has that name. After a successful pop the passed fragment
        // instance goes unused.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(name, 0);
        if (!fragmentPopped) {
            // not in the back stack yet: add it
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, fragment);
            fragmentTransaction.addToBackStack(name);
            fragmentTransaction.commit();
        }
    }
}
