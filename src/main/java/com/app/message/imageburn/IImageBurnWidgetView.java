/*
 * Marker view type for the burn-after-reading picture list; it adds nothing to IView.
 */
package com.app.message.imageburn;

import com.app.ui.IView;

public interface IImageBurnWidgetView extends IView {
}
