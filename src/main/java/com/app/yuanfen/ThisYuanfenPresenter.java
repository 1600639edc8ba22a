/*
 * Keeps a list of users and the index being viewed, and drives the view through IThisYuanfenView.
 * getData appends each page that the superclass's getUsersP() holds, and changedProvince replaces
 * the list. Both then ask the view to refresh. setPosition records the index and requests the next
 * page once the index reaches half the list. Greeting and user lookups read that shared list.
 */
package com.app.yuanfen;

import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.util.MLog;

import java.util.List;

public class ThisYuanfenPresenter extends YuanFenPresenter {

    private IThisYuanfenView iview;
    private List<UserSimpleB> userList;
    private UserDetailP user;
    /**
     * Index into userList, changed only by setPosition; lookups expect it within range.
     */
    private int position;

    public ThisYuanfenPresenter(IYuanFenView view){
        super(view);
        // The cast fails at construction if the view lacks IThisYuanfenView.
        this.iview=(IThisYuanfenView)view;
    }

    public List<UserSimpleB> getList(){
        return userList;
    }
    //判断自己是不是男性用户
    public boolean isMan(){
        user=getUserController().getCurrentLocalUser();
        return user.getSex()==1;
    }
    //获取缘分页面的用户数据
    public void getData(){
        if (userList==null) {
            // The first page becomes the list object itself; later pages are appended to it.
            userList=getUsersP().getList();
        } else {
            userList.addAll(getUsersP().getList());
        }
        iview.refreshAdapter();
    }

    //显示下一个用户的数据
    public UserSimpleB getNextUser(){
        return userList.get(position);
    }
    //浏览位置过半时加载下一页
    public void whetherMore(){
        // Integer half: with 20 or 21 users, position 10 requests the next page.
        if (position>=userList.size()/2) {
            getNextPage();
        }
        MLog.e("lslls",position+" : "+userList.size());
    }

    public void setPosition(int position){
        this.position=position;
        whetherMore();
    }
    //切换到指定的用户
    public UserSimpleB getSpecificUser(int position){
        return userList.get(position);
    }
    //打招呼
    public void toGreet(){
        if (userList != null && userList.size() > 0) {
            greet(userList.get(position).getUid(), null);
        }
    }
    //省市发生变化
    public void changedProvince(){
        if (getUsersP() != null) {
            // Replaces rather than appends, then notifies the view in this order.
            userList = getUsersP().getList();
            iview.requestDataFinish();
            iview.setData();//更新数据
            iview.refreshAdapter();
        }
    }
    //检查是否取过数据
    public void checkGetData(){
        if(userList == null || userList.size() == 0){
            getFirstPage();//获取数据
        }
    }

    public void refresh(){
        if (userList!=null) {
            userList.clear();
        }
        getFirstPage();
    }

}
