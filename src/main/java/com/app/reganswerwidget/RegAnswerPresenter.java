/*
 * Collects a registering user's answers to a list of profile questions and sends them to the
 * server. The question list comes from the current local user when the presenter is built. The
 * view reads titles and answer choices by index, saveLocalData writes each chosen answer into that
 * same user object, and saveData uploads it. The flow then moves on through after or skip, which
 * either hand control to the app's StartProcess or close the view when there is none.
 */
package com.app.reganswerwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RegisterQuestionB;
import com.app.ui.IView;

import java.util.List;

public class RegAnswerPresenter extends Presenter {

    private IRegAnswerView iview;
    private IUserController iUserController;

    private UserDetailP currUser;
    private List<RegisterQuestionB> questions;
    private UserRegisterManager registerManager;

    /**
     * Reads the local user once, and every later call works on this object, so questions and
     * answers stay tied to the user loaded here. A null current user makes the constructor throw
     * at getQuestions.
     */
    public RegAnswerPresenter(IRegAnswerView iview) {
        this.iview = iview;
        iUserController = ControllerFactory.getUserController();
        currUser = iUserController.getCurrentLocalUser();
        questions = currUser.getQuestions();
        registerManager = UserRegisterManager.Instance();
    }

    @Override
    public IView getIView() {
        return iview;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public int getSex() {
        return currUser.getSex();
    }

    /**
     * Maps the question's id to a data type through UserRegisterManager and stores the raw answer
     * string in the matching field. The man and woman variants of height, weight, love type and
     * personality each share one field. A type not listed here leaves the user unchanged, and
     * nothing is sent until saveData.
     */
    public void saveLocalData(int index, String str) {
        UserRegisterManager.UserDataType type = registerManager.getTypes(questions.get(index).getId());
        if (type == UserRegisterManager.UserDataType.INCOME) {
            currUser.setIncome(str);
        } else if (type == UserRegisterManager.UserDataType.INTEREST) {
            currUser.setInterests(str);
        } else if (type == UserRegisterManager.UserDataType.PERSONALITY) {
            currUser.setPersonalities(str);
        } else if (type == UserRegisterManager.UserDataType.OCCUPATION) {
            currUser.setOccupation(str);
        } else if (type == UserRegisterManager.UserDataType.EDUCATION) {
            currUser.setEducation(str);
        } else if (type == UserRegisterManager.UserDataType.BLOOD_TYPE) {
            currUser.setBlood_type(str);
        } else if (type == UserRegisterManager.UserDataType.HOUSE) {
            currUser.setHouse(str);
        } else if (type == UserRegisterManager.UserDataType.CAR) {
            currUser.setCar(str);
        } else if (type == UserRegisterManager.UserDataType.MARRIAGE) {
            currUser.setMarriage(str);
        } else if (type == UserRegisterManager.UserDataType.WILL_CHILD) {
            currUser.setWill_child(str);
        } else if (type == UserRegisterManager.UserDataType.WILL_PREMARITAL_SEX) {
            currUser.setWill_premarital_sex(str);
        } else if (type == UserRegisterManager.UserDataType.CHARM_POSITION) {
            currUser.setCharm_position(str);
        } else if (type == UserRegisterManager.UserDataType.WILL_PARENT) {
            currUser.setWill_parent(str);
        } else if (type == UserRegisterManager.UserDataType.WILL_LONG_DISTANCE) {
            currUser.setWill_long_distance(str);
        } else if (type == UserRegisterManager.UserDataType.HEIGHT_MAN) {
            currUser.setHeight(str);
        } else if (type == UserRegisterManager.UserDataType.HEIGHT_WOMAN) {
            currUser.setHeight(str);
        } else if (type == UserRegisterManager.UserDataType.WEIGHT_MAN) {
            currUser.setWeight(str);
        } else if (type == UserRegisterManager.UserDataType.WEIGHT_WOMAN) {
            currUser.setWeight(str);
        } else if (type == UserRegisterManager.UserDataType.MALE_LOVE_TYPE) {
            currUser.setLove_type(str);
        } else if (type == UserRegisterManager.UserDataType.FEMAILE_LOVE_TYPE) {
            currUser.setLove_type(str);
        } else if (type == UserRegisterManager.UserDataType.CONSTELLATION) {
            currUser.setConstellation(str);
        } else if (type == UserRegisterManager.UserDataType.NICKNAME) {
            currUser.setNickname(str);
        } else if (type == UserRegisterManager.UserDataType.PERSONALITY_MAN) {
            currUser.setPersonalities(str);
        } else if (type == UserRegisterManager.UserDataType.PERSONALITY_WOMAN) {
            currUser.setPersonalities(str);
        }
    }

    public String getQuestionTitle(int index) {
        return questions.get(index).getQuestion();
    }

    /**
     * Null-safe, unlike the index-based getters, which assume questions is non-null and 0 <= index
     * < size.
     */
    public int getQuestionsLength() {
        return (questions == null ? 0 : questions.size());
    }

    public String[] getAnswerArray(int index, Context context) {
        return registerManager.getAnswers(questions.get(index).getId(), context);
    }

    /**
     * Fetches the answers again rather than reusing getAnswerArray's result; the widget compares
     * this count with 9 to pick a grid or a list.
     */
    public int getLength(int index, Context context) {
        return registerManager.getAnswers(questions.get(index).getId(), context).length;
    }

    /**
     * On a reply with no error the local user is replaced by the edited one, otherwise the
     * server's reason goes to the view. If checkCallbackData returns false, the callback does
     * nothing.
     */
    public void saveData() {
        iUserController.updateDetails(currUser, new RequestDataCallback<UserDetailP>() {
            @Override
            public void dataCallback(final UserDetailP obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        iUserController.setCurrentLocalUser(currUser);
                    } else {
                        iview.requestDataFail(obj.getError_reason());
                    }
                }
            }
        });
        // Runs as soon as the request is issued, not from the callback, so the flow advances
        // before the server answers.
        after();
    }

    /**
     * With no StartProcess the view is closed; otherwise the flow continues with the current local
     * user's sex.
     */
    public void after() {
        StartProcess process = getAppController().getStartProcess();
        if (process == null) {
            iview.finish();
        } else {
            process.afterAnswer(iUserController.getCurrentLocalUser().getSex());
        }
    }

    public void skip() {
        StartProcess process = getAppController().getStartProcess();
        if (process == null) {
            iview.finish();
        } else {
            // Passes -1 in place of a sex when the questions are skipped.
            process.afterAnswer(-1);
        }
    }

    /**
     * True for either the man or the woman height type.
     */
    public boolean isHeight(int index) {
        return (registerManager.getTypes(questions.get(index).getId()) == UserRegisterManager.UserDataType.HEIGHT_MAN) || (registerManager.getTypes(questions.get(index).getId()) == UserRegisterManager.UserDataType.HEIGHT_WOMAN);
    }
}
