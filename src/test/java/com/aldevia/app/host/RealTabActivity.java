package com.aldevia.app.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Lets TabActivity run as on Android: Robolectric's own shadow hands out a TabHost that is not the
 * one in the layout.
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
