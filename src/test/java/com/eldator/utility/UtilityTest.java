/*
 * Checks Utility under Robolectric: getInternetStatus must name the network type that
 * Screen.network was given, and changeDateFormat must return text it cannot parse unchanged.
 */
package com.eldator.utility;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;

import com.eldator.topschool.assignment.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void namesTheConnectedNetwork() {
        Screen.network(ConnectivityManager.TYPE_WIFI);
        assertEquals("WIFI", Utility.getInternetStatus(RuntimeEnvironment.getApplication()));
        Screen.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("MOBILE", Utility.getInternetStatus(RuntimeEnvironment.getApplication()));
        // -1 matches neither TYPE_WIFI nor TYPE_MOBILE, so NONE is expected.
        Screen.network(-1);
        assertEquals("NONE", Utility.getInternetStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void keepsADateItCannotRead() {
        assertEquals("next week", Utility.changeDateFormat("next week"));
    }
}
