/*
 * Test screen that drives the DYBSDK integration by hand. onCreate initializes the SDK and
 * registers a switch-account listener that runs login again. Public methods taking a single View
 * parameter (login, logout, switch, pay, role data submission and three ad types) each call DYBSDK
 * or DYBAdComponent with sample values and show the outcome as a toast. Every lifecycle callback
 * is passed on to DYBSDK after the matching super call. The back key opens the SDK exit dialog
 * instead of closing the screen.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.util.ConstantUtil;
import com.hxzj.dy.R;

import java.util.Random;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dyb_test_main_activity);
		// The init result is only shown as a toast. Nothing else in the screen waits for it before
		// a button calls into the SDK.
		DYBSDK.initSDK(this, new GameInitCallBack() {
			@Override
			public void initSuccess() {
				toast("DYBSDK 初始化成功！");
			}

			@Override
			public void initFail() {
				toast("DYBSDK 初始化失败，请退出重试！");
			}
		});
		// Passed on right after initSDK, inside onCreate, so the SDK receives the saved state of
		// this creation.
		DYBSDK.onCreate(savedInstanceState);
		DYBSDK.switchListener(this, new SDKSwitchCallBack() {
			@Override
			public void doSwitch() {
				toast("DYBSDK 切换账号!");
				// login ignores its View argument, so null is acceptable here.
				login(null);
			}
		});
	}

	//注销
	public void logout(View view) {
		DYBSDK.logout(MainActivity.this, new GameLogoutCallback() {
			@Override
			public void onLogout() {
				toast("DYBSDK 账号退出成功!");
			}
		});
	}

	//登录
	public void login(View view) {
		DYBSDK.login(this, "", new GameLoginCallBack() {
			@Override
			public void loginSuccess(LoginResult loginResult) {
				// The toast shows user id and token joined by an underscore, for example "42_abc".
				toast("DYBSDK 登录成功！ " + loginResult.getUserId() + "_" + loginResult.getToken());
			}

			@Override
			public void loginFail() {
				toast("DYBSDK 登录失败！");
			}

		});
	}

	//切换账号
	public void switchAccount(View view) {
		DYBSDK.switchAccount(this, new GameLoginCallBack() {
			@Override
			public void loginSuccess(LoginResult loginResult) {
				toast("DYBSDK 登录成功！ " + loginResult.getUserId() + "_" + loginResult.getToken());
			}

			@Override
			public void loginFail() {
				toast("DYBSDK 登录失败！");
			}
		});
	}

	//支付
	public void pay(View view) {
		// All order fields are fixed sample values except the order id. The id comes from
		// Random.nextInt(), which can be any 32-bit value, including a negative one such as
		// "-1843".
		PayParams param = new PayParams();
		//CP订单号
		param.setOrderId(String.valueOf(new Random().nextInt()));
		//服务器区服id （必填）
		param.setServerId("2018");
		//服务器区服名称 （必填）
		param.setServerName("班德尔城");
		//角色id （必填）
		param.setRoleId("666");
		//角色等级 （必填）
		param.setRoleLevel("999");
		//角色名称 （必填）
		param.setRoleName("李青");
		//汇率
		param.setExchangeRate("10");
		//角色当前余额
		param.setRoleBalance("100");
		//角色VIP等级
		param.setRoleVIPLevel("10");
		//角色所属公会（帮会等类似的分组）
		param.setRoleParty("艾欧尼亚");
		//金额
		param.setMoney("6");
		//人民币
		param.setCoinType("人民币");
		//商品ID
		param.setProductId("1570");
		//商品名称
		param.setProductName("10点劵");
		//商品描述
		param.setProductDesc("获得10点劵");
		param.setCount(1);
		// Current time in seconds, from integer division of milliseconds; for example, 12345678 ms
		// becomes "12345".
		param.setrExInfo(String.valueOf(System.currentTimeMillis() / 1000));
		// Exactly one of the three outcome callbacks is expected per payment. payTransactionId
		// reports the transaction number on its own.
		DYBSDK.startPay(MainActivity.this, param, new GameNewPayCallBack() {
			@Override
			public void paySuccess() {
				toast("DYBSDK 支付成功！");
			}

			@Override
			public void payFail() {
				toast("DYBSDK 支付失败！");
			}

			@Override
			public void payCancel() {
				toast("DYBSDK 支付取消！");
			}

			@Override
			public void payTransactionId(String transactionId) {
				toast("DYBSDK 交易流水号：" + transactionId);
			}
		});
	}

	//进入游戏
	public void entry(View view) {
		// entry, levelup, create and exitGame differ only in the submit type constant passed to
		// setData.
		setData(ConstantUtil.ENTER_GAME);
	}

	//升级
	public void levelup(View view) {
		setData(ConstantUtil.LEVEL_UP);
	}

	//创建用户
	public void create(View view) {
		setData(ConstantUtil.CREATE_ROLE);
	}

	//退出游戏
	public void exitGame(View view) {
		setData(ConstantUtil.EXIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed by returning true, so the activity stays open. The process ends
		// only when the SDK calls didExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 调用SDK的退出框界面(需要在退出框点击确定后退出游戏)
			DYBSDK.exit(MainActivity.this, new GameExitCallBack() {
				@Override
				public void didExit() {
					// System.exit(0) ends the whole process, not just this activity.
					System.exit(0);
				}

				@Override
				public void cancelExit() {
				}

			});
			result = true;
		} else {
			// Other keys keep the default Activity handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Uploads the same sample role values that pay uses, tagged with the given submit type. The
	 * anonymous callback reads type, which is never reassigned. Any exception thrown while
	 * building or sending the parameters is shown as a toast instead of being thrown further.
	 */
	public void setData(int type) {
		try {
			SubmitExtraDataParams params = new SubmitExtraDataParams();
			//角色等级
			params.setRoleLevel("999");
			//角色ID
			params.setRoleId("666");
			//角色名称
			params.setRoleName("李青");
			//角色VIP等级
			params.setRoleVIPLevel("10");
			//角色当前余额
			params.setRoleBalance("100");
			//上传类型
			params.setSubmitType(type);
			//角色所属服务器的区服
			params.setServerName("班德尔城");
			//区服id
			params.setServerId("2018");
			//角色所属公会（帮会等类似的分组）
			params.setSociety("艾欧尼亚");
			//自定义透传参数
			params.setrExInfo(System.currentTimeMillis() / 1000 + "");
			DYBSDK.setData(MainActivity.this, params, new GameSetDataBack() {
				@Override
				public void setDataSuccess() {
					// A type outside the four constants produces no toast on success; the failure
					// branch below behaves the same way.
					switch (type) {
						case ConstantUtil.ENTER_GAME:
							toast("DYBSDK 用户信息上传成功！ ENTER_GAME");
							break;
						case ConstantUtil.CREATE_ROLE:
							toast("DYBSDK 用户信息上传成功！CREATE_ROLE");
							break;
						case ConstantUtil.LEVEL_UP:
							toast("DYBSDK 用户信息上传成功！ LEVEL_UP");
							break;
						case ConstantUtil.EXIT:
							toast("DYBSDK 用户信息上传成功！ EXIT");
							break;
					}
				}

				@Override
				public void setDataFail() {
					switch (type) {
						case ConstantUtil.ENTER_GAME:
							toast("DYBSDK 用户信息上传失败！ ENTER_GAME");
							break;
						case ConstantUtil.CREATE_ROLE:
							toast("DYBSDK 用户信息上传失败！ CREATE_ROLE");
							break;
						case ConstantUtil.LEVEL_UP:
							toast("DYBSDK 用户信息上传失败！ LEVEL_UP");
							break;
						case ConstantUtil.EXIT:
							toast("DYBSDK 用户信息上传失败！ EXIT");
							break;
					}
				}

			});
		} catch (Exception e) {
			toast(e.toString());
		}
	}

	/**
	 * Posting through runOnUiThread lets SDK callbacks call toast from any thread.
	 */
	private void toast(final String str) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MainActivity.this, str, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}


	//三种广告的案例
	//banner
	public void bannerAd(View view) {
		// Of the banner callbacks, only onAdShow shows a toast. Failures, closes and clicks are
		// silent.
		DYBAdComponent.getInstance().showBannerAd(this, new DybBannerAdCallback() {
			@Override
			public void onAdShow() {
				toast("banner xianshi");
			}

			@Override
			public void onAdFailed(String message) {

			}

			@Override
			public void onAdClosed(int closeType) {

			}

			@Override
			public void onAdClicked() {

			}
		});
	}

	//视频
	public void videoAd(View view) {
		// For video, only completion of playback is shown.
		DYBAdComponent.getInstance().showVideoAd(this, new DybVideoAdCallback() {
			@Override
			public void onAdShow() {

			}

			@Override
			public void onAdFailed(String message) {

			}

			@Override
			public void onAdComplete() {
				toast("shiping 播放完成");
			}

			@Override
			public void onAdClosed(int closeType) {

			}

			@Override
			public void onAdClicked() {

			}
		});
	}

	//插屏
	public void insertAd(View view) {
		// For the interstitial, only the show event is shown.
		DYBAdComponent.getInstance().showInsertAd(this, new DybInsertAdCallback() {
			@Override
			public void onAdShow() {
				toast("insert show");
			}

			@Override
			public void onAdFailed(String message) {

			}

			@Override
			public void onAdClosed(int closeType) {

			}

			@Override
			public void onAdClicked() {

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every lifecycle forward below runs after the super call, so the SDK is told about an
		// event only once the Activity has handled it.
		DYBSDK.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DYBSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DYBSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		DYBSDK.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		DYBSDK.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DYBSDK.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity by default, and the SDK is notified
		// afterwards.
		super.onBackPressed();
		DYBSDK.onBackPressed();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DYBSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for activities the SDK started are passed on unchanged, so the SDK can handle
		// its own request codes.
		DYBSDK.onActivityResult(requestCode, resultCode, data);
	}
}
