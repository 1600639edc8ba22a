/*
 * Extends IYuanFenView with two callbacks ThisYuanfenPresenter invokes after its user list
 * changes.
 */
package com.app.yuanfen;

public interface IThisYuanfenView extends IYuanFenView {
    void setData();
    void refreshAdapter();
}
