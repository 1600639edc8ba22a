package com.aldevia.app.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Lets TabActivity run as on Android: Robolectric's own shadow hands out a TabHost that is not the
 * one in the layout.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
