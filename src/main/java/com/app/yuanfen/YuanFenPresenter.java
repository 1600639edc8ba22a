/*
 * Loads pages of recommended users through the user controller and regroups each page into rows of
 * up to three users, which the list view reads through getCount and getItem. getFirstPage requests
 * with no previous page and getNextPage passes the last loaded UsersP, while the loading flag
 * keeps a second paging request from starting during a request. The results reach the IYuanFenView
 * through callbackUsers. Greeting a user keeps that user's ImageView by uid until the greet reply
 * arrives, and a per-presenter counter decides whether the view hears greetFirst or greetSuccess.
 */
package com.app.yuanfen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.UserGroupUIB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuanFenPresenter extends Presenter {
    private IUserController userController = null;
    private UsersP users=null;
    /**
     * Rows built from the last page only; convertLocalUIData clears and refills this list, and
     * getUser hands out the same list object, not a copy.
     */
    private List<UserGroupUIB> currentUIPageData = new ArrayList<UserGroupUIB>();
    private RequestDataCallback<UsersP> callbackUsers=null;
    private RequestDataCallback<GreetP> callbackgreet = null;
    private IYuanFenView iview=null;
    private Handler handler;
    /**
     * The first GreetTimes successful greets go to greetFirst and later ones to greetSuccess;
     * greetTimes counts them for this presenter instance only.
     */
    public final int GreetTimes = 3;
    private int greetTimes = 0;
    /**
     * Created on the first greet and keyed by uid, so a second greet to the same uid before its
     * reply replaces the stored view.
     */
    private HashMap<String,ImageView> greetStatus= null;
    /**
     * Set in getData and cleared when callbackUsers runs, whether the request succeeded or not.
     */
    private boolean loading = false;
    public YuanFenPresenter(IYuanFenView iview){
        super();
        this.iview=iview;
        userController=ControllerFactory.getUserController();
        initCallback();
        // Whatever message arrives, the handler calls noData, so on the last page getNextPage
        // calls noData once at once and once more when message 0 is handled.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                iview.noData();
            }

        };
    }

    @Override
    public void onCreate(Context ctx) {

    }
    public UsersP getUsersP(){
        return users;
    }
    public IUserController getUserController() {
        return userController;
    }

    @Override
    public void onDestroy() {
        if(greetStatus != null){
            greetStatus.clear();
        }
    }
    /**
     * Prefers the profile's re_province, falls back to province when that is null or contains
     * "不限", then to defaultProvince when the result is empty; a null re_province with an empty
     * province gives defaultProvince.
     */
    public String getUserProvince(String defaultProvince){
        String province = userController.getCurrentLocalUser().getRe_province();
        if(userController.getCurrentLocalUser().getRe_province() == null || userController.getCurrentLocalUser().getRe_province().contains("不限")){
            province = userController.getCurrentLocalUser().getProvince();
        }

        if(TextUtils.isEmpty(province)){
            province = defaultProvince;
        }
        return province;
    }
    public void getNextPage(){
        // A null users means nothing has loaded yet, so the request goes ahead; the last page is
        // reached when current_page equals total_pages. No page is asked for while one is loading.
        if(users!=null&&users.getCurrent_page()==users.getTotal_pages()){
            iview.noData();
            handler.sendEmptyMessage(0);
        }else if(!loading){
            getData(users);
        }
    }
    public void getFirstPage(){
        // The progress indicator only shows before anything has loaded; later first-page requests
        // run without it, and the loading flag is not checked here.
        if(users == null){
            iview.showProgress();
        }
        getData(null);
    }
    public void showSelectProvince(){
        if (userController.getCurrentLocalUser().getSex() == 1){
            iview.showSelectProvince();
        }
    }
    public void changeProvince(String province){
        RuntimeData.getInstance().getSelfData().setRe_province(province);
        iview.refreshProvince();
    }
    public int getCount(){
        return currentUIPageData.size();
    }
    /**
     * 根据 position 获取数据
     * @param position
     * @return
     */
    public UserGroupUIB getItem(int position){
        return currentUIPageData.get(position);
    }
    /**
     * Passing null asks for a first page and passing the last UsersP asks for the page after it;
     * startRequestData reaches the view before the request is sent.
     */
    private void getData(UsersP users){
        loading = true;
        iview.startRequestData();
        userController.getUsersNextPage(users, callbackUsers);
    }
    private void initCallback() {
        callbackUsers=new RequestDataCallback<UsersP>() {
            @Override
            public void dataCallback(UsersP obj) {
                // Cleared before the checks so that a failed or rejected reply does not block
                // later getNextPage calls.
                loading = false;
                if(!checkCallbackData(obj, true )){
                    iview.requestDataFail("");
                    return;
                }
                // users is replaced and the rows rebuilt before getDataSuccess, so the view reads
                // fresh counts and items in that call.
                if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
                    users=obj;
                    convertLocalUIData();//对数据进行处理
                    iview.getDataSuccess();
                }else{
                    iview.getDataFail(obj.getError_reason());
                }

            }
        };

    }

    /**
     * 绑定的页面列表重组
     */
    private void convertLocalUIData(){
        try {
            // A null list throws here, before the clear, so the earlier rows stay and the
            // exception is swallowed by the empty catch.
            List<UserSimpleB> list=users.getList();
            int size=list.size();
            // Each page replaces the rows. A last row of one or two users keeps its other slots
            // empty, so 7 users give rows 0-2, 3-5 and 6.
            currentUIPageData.clear();//新数据
            if(size>0){
                UserGroupUIB entity=null;
                for (int i = 0; i < size; i++) {//数据重组
                    // Each row starts at an index divisible by three; with the 15 percent odds,
                    // its first user marks the row type 2, which a later setType on the third user
                    // may overwrite.
                    if(i%3==0){
                        entity=new UserGroupUIB();
                        entity.getThrees()[0]=list.get(i);
                        if(getVipExposureOdds(list.get(i))){
                            entity.setType(2);
                        }
                    }else if(i%3==1){
                        entity.getThrees()[1]=list.get(i);
                    }else if(i%3==2){
                        entity.getThrees()[2]=list.get(i);
                        // At the third slot the row is added: the third user winning the odds
                        // gives type 1, otherwise the second user winning the odds goes to the
                        // swap below.
                        boolean isCanSetType = true;
                        if(isCanSetType && getVipExposureOdds(list.get(i))){
                            entity.setType(1);
                            isCanSetType = false;
                        }
                        if(isCanSetType && getVipExposureOdds(list.get(i-1))){
                            // With even odds the page list's third and second entries swap and the
                            // row becomes type 1, otherwise the second and first swap and the row
                            // becomes type 2; for i = 5 that is entries 5 and 4, or 4 and 3.
                            if(getOdds50()){
                                UserSimpleB tmp = list.get(i);
                                list.set(i, list.get(i-1));
                                list.set(i-1, tmp);
                                entity.setType(1);
                            }else{
                                UserSimpleB tmp = list.get(i-1);
                                list.set(i-1, list.get(i-2));
                                list.set(i-2, tmp);
                                entity.setType(2);
                            }
                        }
                        currentUIPageData.add(entity);
                    }
                }
                if(size%3!=0){
                    currentUIPageData.add(entity);
                }
            }
        } catch (Exception e) {

        }
    }


    private  boolean getVipExposureOdds(UserSimpleB users){
        // Math.random()*100 cast to int gives 0 to 99, and values 0 to 14 return true, so 15 of
        // 100 outcomes.
        return ((int)(Math.random()*100)<15);
    }
    private boolean getOdds50(){
        // m runs from 0 to 9 and the even values 0, 2, 4, 6, 8 return true, so half of the
        // outcomes.
        int m=(int)(Math.random()*10);
        return (m%2==0);
    }

    public boolean isGreetToday(String uid){
        return userController.isGreetToday(uid);
    }
    public void greet(String uid, final ImageView imgView){
        initGreetCallback();
        if (greetStatus == null){
            greetStatus = new HashMap<>();
        }
        // The view is kept so that a failed greet can hand it back to greetFail for that uid.
        greetStatus.put(uid, imgView);
        userController.greet(uid, "home", callbackgreet);
    }

    public void alreadyGreet(){
        iview.alreadyGreet();
    }
    private void initGreetCallback(){
        // Built once and reused by every greet, so all replies share the greetTimes counter.
        if(callbackgreet == null) {
            callbackgreet = new RequestDataCallback<GreetP>() {
                @Override
                public void dataCallback(GreetP obj) {
                    if (obj == null){
                        // With no reply, a working network gives greetFail with uid "0" and no
                        // view, otherwise only the network prompt is shown.
                        if (isNetAvailable()){
                            iview.greetFail("", "0", null);
                        }else {
                            iview.netUnablePrompt();
                        }
                    }else {
                        // The stored view is removed for the replied uid on success and failure
                        // alike; only a failure passes it on.
                        ImageView imgCache = greetFinish(obj.getUid());
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            // With GreetTimes 3, successful greets one to three raise greetTimes
                            // to 1, 2 and 3 and call greetFirst, and the fourth and later call
                            // greetSuccess.
                            if (greetTimes < GreetTimes){
                                greetTimes++;
                                iview.greetFirst(obj.getError_reason());
                            }else {
                                iview.greetSuccess(obj.getError_reason());
                            }
                        } else {
                            iview.greetFail(obj.getError_reason(), obj.getUid(), imgCache);
                        }
                    }
                }
            };
        }
    }
    private ImageView greetFinish(String uid) {
        return greetStatus.remove(uid);
    }
    public void clearViewCache(){
        if(greetStatus != null){
            greetStatus.clear();
        }
    }
    public void visit(String uid){
        iview.visit(uid);
    }
    @Override
    public IView getIView() {
        return iview;
    }

    public List<UserGroupUIB> getUser() {
        return  this.currentUIPageData;
    }

}
