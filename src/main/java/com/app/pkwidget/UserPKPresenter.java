/*
 * Drives the pairing rounds for an IPKView. It loads a user list once, then serves it two users at
 * a time for six rounds, advancing pkStep after each pair is shown and ending through
 * StartProcess.afterPK. A pick sends a greet and moves on without waiting for the reply.
 */
package com.app.pkwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

public class UserPKPresenter extends Presenter {

    private IPKView iview;
    private IUserController iUserController;
    private UsersP users = null;
    private final int pkWomanNum = 6;// PK轮数
    /**
     * Number of pairs already shown, which also indexes the next pair to show.
     */
    private int pkStep = 0;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    public UserPKPresenter(IPKView iview) {
        this.iview = iview;
        iUserController = ControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * 选择女生
     */
    public void pkWoman(String uid) {
        iUserController.greet(uid, null, new RequestDataCallback<GreetP>() {
            @Override
            public void dataCallback(GreetP obj) {

            }
        });

        // Advances immediately; the greet reply is ignored.
        pkNext();
    }


    public void pkNext() {
        if (pkStep == pkWomanNum) {
            pkFinish();
        } else if (users != null && users.getList() != null && users.getList().size() > ((pkWomanNum*2)-1)) {
            UserSimpleB pk1 = users.getList().get(pkStep * 2);
            UserSimpleB pk2 = users.getList().get(pkStep * 2 + 1);
            iview.pkNext(pk1, pk2);
            pkStep++;
        }
    }


    public void getPKListAndrefresh() {
        iview.startRequestData();
        iUserController.getPK(new RequestDataCallback<UsersP>() {
            @Override
            public void dataCallback(UsersP obj) {
                // Called before any check, so the loading state ends on every reply.
                iview.requestDataFinish();
                // 出错跳过
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        users = obj;
                        iview.dataChange();
                    } else {
                        // A server error ends the flow instead of showing pairs.
                        skip();
                    }

                }
            }
        });

    }


    public void pkMan() {
        iview.startRequestData();
        List<String> uids = null;
        // Needs at least six users. It greets the first six, indices 0 to 5, in one batch, and
        // pkFinish runs without waiting for the batch reply.
        if (users != null && users.getList() != null && users.getList().size() > (pkWomanNum-1)) {
            uids = new ArrayList<String>(pkWomanNum);
           for(int i=0; i< pkWomanNum; i++){
               uids.add(users.getList().get(i).getUid());
           }

            iUserController.batchGreet(uids, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    iview.requestDataFinish();
                }
            });
        }
        pkFinish();

    }

    /**
     * Returns 6 before the first pair, 5 after it, and 0 once all six pairs are shown.
     */
    public int getRemainSteps() {
        return pkWomanNum - pkStep;
    }

    public int getSteps() {
        return pkStep;
    }


    public void pkFinish() {
        StartProcess startProcess = getAppController().getStartProcess();
        if (startProcess != null) {
            // Passes the local user's sex to the start process. If no start process is set,
            // nothing happens.
            startProcess.afterPK(iUserController.getCurrentLocalUser().getSex());
        }
    }

    public void skip() {
        pkFinish();
    }

    public UserSimpleB getUser(int position) {
        UserSimpleB user = null;
        // Returns null when nothing is loaded or when position is past the end of the list.
        if (users != null && users.getList() != null && position < users.getList().size()) {
            user = users.getList().get(position);
        }
        return user;
    }

}
