package com.aldevia.app.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets ActivityGroup tell its current tab activity as on Android (see RealTabHost). */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
