/*
 * Shows a fragment in fl_container and names each back-stack entry after the fragment's class. If
 * an entry with that name exists, the stack pops back to it, keeping the earlier instance and
 * ignoring the one passed in. Otherwise a replacing transaction is pushed under that name.
 */
package com.valneren.yon.arbavd.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valneren.xxx.R;

public class LoadFragmentHelper {
    public static void loadFragment(FragmentActivity activity, Fragment fragment){
        String fragmentName = fragment.getClass().getName();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(!fragmentManager.popBackStackImmediate(fragmentName,0)){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, fragment);
            fragmentTransaction.addToBackStack(fragmentName);
            fragmentTransaction.commit();
        }
    }
}
