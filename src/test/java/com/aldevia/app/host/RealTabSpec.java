package com.aldevia.app.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets a tab's spec keep its indicator and content, as on Android (see RealTabHost). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
