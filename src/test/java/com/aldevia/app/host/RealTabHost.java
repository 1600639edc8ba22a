package com.aldevia.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run as on Android: Robolectric's own shadow keeps the tabs out of the TabWidget and
 * starts no tab activity.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
