/*
 * Host of YFSetQuestionMainWidget: updates the picked count and warns once the set is full.
 */
package com.app.yuanfenzhishu.i;

import com.app.ui.IView;

public interface IYFSetQuestionMainView extends IView {
	void changeData(int categoryId, String categoryName);

	void setSelectedQuestionNum();

	void showAllIsSelectedWarning();
}
