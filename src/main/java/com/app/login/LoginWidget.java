/*
 * Login screen widget with username and password fields, auto-login and remember-password
 * checkboxes, and a popup of saved accounts under the username field. Clicks feed LoginPresenter.
 * Presenter results land on the ILoginView methods here, most of which forward to the outer
 * ILoginWidgetView given to setWidgetView. The account popup runs from the drop button to
 * presenter.showUserListView, then back to showUserListView, which fills the adapter and shows the
 * window. Adapter clicks return through setAccount and deleteAccount. isPopUserAccount tracks
 * whether the popup is open, for both the drop-button toggle and the Back key.
 */
package com.app.login;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.Util;
import com.example.loginwidget.R;

import java.util.List;

/**
 * 登陆界面控件
 */
public class LoginWidget extends BaseWidget implements View.OnClickListener,
		ILoginView {
	/**
	 * Built lazily by getPresenter and reused; onAfterCreate and every click need it to exist
	 * already.
	 */
	private LoginPresenter presenter = null;
	/**
	 * Set true by showpopUserAccount and false again only by closePopUserAccount.
	 */
	private boolean isPopUserAccount;
	private PopupWindow popUserAccount = null;
	/**
	 * The popup content is inflated once and reused by every PopupWindow created later.
	 */
	private LinearLayout layoutPop;
	private EditText edtUsername, edtPassword = null;
	private CheckBox chbAutoLogin, chbRememberPassword = null;
	private ListView listUserAccount = null;
	private LoginUserListAdapter adapterUserAccount = null;
	private ILoginWidgetView iview = null;

	public LoginWidget(Context context) {
		super(context);
	}

	public LoginWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.login_widget);

		// Inflated without a parent so it can be handed to a PopupWindow as its content.
		layoutPop = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.login_popup_account, null);
		edtUsername = (EditText) findViewById(R.id.edtTxt_username);
		edtPassword = (EditText) findViewById(R.id.edtTxt_password);
		chbAutoLogin = (CheckBox) findViewById(R.id.chb_autoLogin);
		chbRememberPassword = (CheckBox) findViewById(R.id.chb_rememberPassword);
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ILoginWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// Pre-fills the fields from the current local user through setAccount.
		presenter.getCurrentUID();
	}

	@Override
	protected void addViewAction() {
		edtUsername.setOnClickListener(this);

		View view = findViewById(R.id.imgBtn_login_username_drop);
		// Each optional view is null-checked, so a layout without that button still works.
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_login);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.btn_register);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.txt_login_forgotpassword);
		if (view != null) {
			TextView txtPwd = (TextView) view;
			String findPassword = getContext().getString(R.string.login_find_pwd);
			// The string resource is parsed as HTML, so markup in it is rendered rather than shown
			// as text.
			txtPwd.setText(Html.fromHtml(findPassword));
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (index == R.id.imgBtn_login_username_drop) {
			// 显示或关闭历史用户列表
			if (!isPopUserAccount) {
				presenter.showUserListView();
			} else {
				closePopUserAccount();
			}

		} else if (index == R.id.btn_login) {
			// 登录
			LoginB login = new LoginB();
			login.userName = edtUsername.getText().toString();
			login.password = edtPassword.getText().toString();

			login.savePassword = chbRememberPassword.isChecked();
			login.autoLogin = chbAutoLogin.isChecked();

			// The username is checked before the password, so when both are empty only the uid
			// error appears; no request is sent until both are filled.
			if (TextUtils.isEmpty(login.userName)) {
				showToast(getContext().getString(R.string.login_err_uid));

			} else if (TextUtils.isEmpty(login.password)) {
				showToast(getContext().getString(R.string.login_err_pwd));

			} else {
				presenter.login(login);
			}
		} else if (index == R.id.btn_register) {
			// 注册
			iview.toRegister();
		} else if (index == R.id.txt_login_forgotpassword) {
			// 忘记密码
			iview.toFindPassword();
		} else if (index == R.id.edtTxt_username) {
			// Tapping the username field closes the account popup.
			closePopUserAccount();
		}

	}

	@Override
	public void showUserListView(List<UserDetailP> users) {

		// A null or empty list shows the "no more uid" toast instead of a popup.
		if (users != null && users.size() != 0) {
			// The adapter and ListView are set up on the first call; later calls only swap in the
			// new data.
			if (adapterUserAccount == null) {
				adapterUserAccount = new LoginUserListAdapter(users,
						getContext(), this);
				listUserAccount = (ListView) layoutPop
						.findViewById(R.id.listview_userlogin_users);
				listUserAccount.setAdapter(adapterUserAccount);
			} else {
				adapterUserAccount.setUserAccount(users);
			}

			// Above four users the list is capped at 200dp, converted to pixels. The parameters
			// are not reset, so after that the cap stays for shorter lists too.
			if (users.size() > 4) {
				ViewGroup.LayoutParams param = listUserAccount.getLayoutParams();
				param.height = (int) Util
						.dip2px(getContext(), 200.0F);
				listUserAccount.setLayoutParams(param);
			}
			this.showpopUserAccount();
		} else {
			
			iview.showToast(getContext().getString(R.string.login_no_more_uid));
		}
	}

	/*
	 * 显示用户列表
	 */
	private void showpopUserAccount() {
		int xy[] = new int[2];
		int height = edtUsername.getHeight();
		int width = edtUsername.getWidth();

		// 得到text的位置，定位popwindow
		edtUsername.getLocationOnScreen(xy);
		// Moves the anchor to the field's bottom edge, e.g. field top at y=300 with height 48 puts
		// the popup at y=348, left-aligned and as wide as the field.
		xy[1] += height;
		// A new window is created on every show; only the latest one is kept for
		// closePopUserAccount.
		popUserAccount = new PopupWindow(layoutPop, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popUserAccount.setAnimationStyle(R.style.account_pop);
		popUserAccount.showAtLocation(edtUsername, Gravity.NO_GRAVITY, xy[0],
				xy[1]);
		isPopUserAccount = true;
	}

	/*
	 * 关闭显示列表
	 */
	private void closePopUserAccount() {
		// Without a window the flag is left unchanged.
		if (popUserAccount != null) {
			popUserAccount.dismiss();
			isPopUserAccount = false;
		}
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new LoginPresenter(this);
		}

		return presenter;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Back-key down closes an open popup and consumes the event. When the popup is closed it
		// returns false without calling super. Every other key event goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isPopUserAccount) {
				closePopUserAccount();
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void setAccount(UserDetailP user) {
		// Picking an account closes the popup and then fills in the uid and the saved password; a
		// null user only closes the popup.
		closePopUserAccount();
		if (user != null) {
			edtUsername.setText(user.getUid());
			edtPassword.setText(user.getPassword());

		}
	}

	@Override
	public void deleteAccount(UserDetailP user) {
		// The adapter has already removed the row; this removes the stored user.
		presenter.deleteAccount(user);
	}

	/**
	 * This callback and the ones after it forward unchanged to the outer view, so setWidgetView
	 * must run before the presenter reports back.
	 */
	@Override
	public void netUnable() {
		iview.netUnable();

	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {

		iview.startRequestData();

	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();

	}

	@Override
	public void requestDataFail(String desc) {
		iview.requestDataFail(desc);
	}

	@Override
	public void loginFail(String msg) {
		iview.loginFail(msg);

	}

	@Override
	public void loginFail() {
		iview.loginFail();

	}

	@Override
	public void showToast(String msg) {
		iview.showToast(msg);

	}

	@Override
	public void toRegister() {
		iview.toRegister();

	}

	@Override
	public void toFindPassword() {
		iview.toFindPassword();
	}

	@Override
	public StartProcess getStartProcess() {

		return iview.getStartProcess();
	}

	public void exit() {
		// Exits through the presenter's app controller, so getPresenter must have run first.
		presenter.getAppController().exit();
	}

}
