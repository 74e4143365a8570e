package com.valneren.yon.cebrcpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.utils.AppConstants;
import com.valneren.yon.cebrcpv.utils.AppUtils;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Http;
import testsupport.Looping;
import testsupport.Screen;

/** Issue 9 job 5: the home menu's "Change version" reloads cebrcpv from the chosen version. */
public class VersionTest extends AppTestBase {

    private final String appTitle = AppConstants.APP_TITLE;

    @After
    public void restoreTitle() {
        // The choice sets the title constant, which a new process would start without.
        AppConstants.APP_TITLE = appTitle;
    }

    @Test
    public void changeVersionReloadsFromTheChosenVersion() throws Exception {
        JSONObject version = new JSONArray(Http.get(server.baseUrl() + "shared/version.php")).getJSONObject(0);
        String name = version.getString("name");
        HomePageActivity home = launch();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        Looping.waitUntil("the home menu", () -> toolbar.getMenu().findItem(R.id.action_change_version) != null);
        assertEquals(home.getString(R.string.change_version),
                toolbar.getMenu().findItem(R.id.action_change_version).getTitle().toString());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_change_version, 0));
        assertTrue(home.isFinishing());

        // SplashActivity with CHANGEVERSION shows the picker of the stored versions.
        next(SplashActivity.class);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SimpleSearchDialogCompat);
        Looping.waitUntil("the version list", () -> Screen.withText(picker.getWindow().getDecorView(), name) != null);
        TextView row = Screen.withText(picker.getWindow().getDecorView(), name);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);

        // This branch opens home only once the books and the first book's chapters came from the
        // chosen link; home then carries the version's name.
        HomePageActivity reloaded = next(HomePageActivity.class);
        assertEquals(version.getString("link"), AppUtils.getDefaultBaseUrl());
        assertEquals(name, ((TextView) reloaded.findViewById(R.id.tvToolbarTitle)).getText().toString());
        View screen = reloaded.getWindow().getDecorView();
        Looping.waitUntil("the chapters", () -> Screen.withText(screen, "Gardens 3") != null);
    }
}
