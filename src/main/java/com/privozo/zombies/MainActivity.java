/*
 * Connects the game layer to the GameMethod SDK singleton. The public request methods for login,
 * payment, role reports, logout and exit parse any JSON argument on the caller's thread, then make
 * the SDK call on the UI thread. onCreate configures the SDK, registers six listeners and only
 * then starts it. Those listeners turn SDK results into toasts and calls back to the game. The
 * account stored on login success becomes the open id in later role reports, and the latest role
 * data supplies the guild name for payments; lifecycle events are forwarded to the SDK as well.
 */
package com.privozo.zombies;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MainActivity extends UnityPlayerActivity
{
	/**
	 * Stays null until the first onLoginSuccess, so a role report made before login sends a null
	 * open id; logout success leaves it unchanged.
	 */
	String loginAccount;
    /**
     * The most recent role init of reportRoleData, createRole and enterServer, whose reports each
     * read their own; pay takes its guild name.
     */
    SelfRoleInfo game_roleInfo = new SelfRoleInfo();
    /**
     * One instance reused by every pay call, whose init overwrites the fields it reads.
     */
    SelfPayInfo game_payInfo = new SelfPayInfo();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Orientation is read once at creation; landscape is passed as 2, anything else, including
        // undefined, as 1.
        super.onCreate(savedInstanceState);
        /**
         * 1.设置横竖屏
         * 参数(2代表横屏，1代表竖屏)
         */
        GameMethod.setScreentOrient(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        
        /**
         * 2.设置是否debug模式
         * true debug模式
         * false 非debug模式
         */
        GameMethod.setDebug(false);
        
        /**
         * 3.设置游戏名称
         * 读取manifest里面meta_data中的“game_name”
         */
        String gameName = getMetaString("game_name");
        Log.d("game_name", gameName);
        GameMethod.getInstance().setGameName(gameName);
        
        /**
         * 4.设置监听器
         * 初始化、登录、注销、支付、退出、防沉迷监听器
         */
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        // The listener fields are set by field initializers, which run before onCreate, so every
        // registration here passes a built listener.
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        GameMethod.getInstance().setGameSDKPreventAddictionListener(gameSDKPreventAddictionListener);
        /**
         * 5.执行初始化方法
         */ 	
        GameMethod.getInstance().onCreate(this);
        
        /**
         * 6.检测游戏社区
         */
        GameMethod.getInstance().checkGameCommunity(this, true);
    }
    
    @Override
    public void login()
    {
    	UnityPlayerActivity me = this;
    	// runOnUiThread posts the SDK call to the UI thread, or runs it at once when the caller is
    	// already on it.
    	this.runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
				GameMethod.getInstance().login(me);
			}    		
    	});
    }
    
    public void pay(String data)
    {   	    	
    	// Parsing happens on the calling thread; the posted runnable reads game_payInfo's fields
    	// only when it runs.
    	game_payInfo.init(data);
    	final MainActivity me = this;
    	this.runOnUiThread(new Runnable()
    	{
			@Override
			public void run() 
			{				
				PayInfo payinfo = new PayInfo();
				
				// serverId must be decimal integer text, for example "1001" gives 1001;
				// non-numeric or missing text makes parseInt throw NumberFormatException inside
				// the runnable, so pay is never reached.
				int gameServerId =Integer.parseInt(game_payInfo.serverId);
				payinfo.setGameServerId(gameServerId);

				payinfo.setCpOrderId(game_payInfo.order_id);

				// The amount comes from key "d" as integer text, for example "600" gives a total
				// fee of 600; it has the same parse rule as serverId.
				int fee =Integer.parseInt(game_payInfo.amt);
				payinfo.setTotalFee(fee);

				// Ratio and change flag are fixed for every payment rather than read from the
				// data.
				payinfo.setRatio(10);

				payinfo.setIsChange(false);

				payinfo.setCoinName(game_payInfo.productName);
				
				// Role data for payment comes from the pay JSON, except the guild name, which is
				// taken from the latest role report; before any report that SelfRoleInfo is fresh,
				// so guildName is null.
				RoleInfo roleinfo = new RoleInfo();
				roleinfo.setArea(game_payInfo.serverName);
				roleinfo.setAreaId(game_payInfo.serverId);
				roleinfo.setRoleName(game_payInfo.role_name);
				roleinfo.setLevel(game_payInfo.level);
				roleinfo.setVip(game_payInfo.vip);
				roleinfo.setSociaty(game_roleInfo.guildName);
				roleinfo.setTotalCoin(0);
				
				payinfo.setRoleInfo(roleinfo);
						
				GameMethod.getInstance().pay(me,payinfo);
			}    		
    	});
    }

    /**
     * Uploads role data tagged "levelUp"; createRole and enterServer build the same RoleInfo and
     * differ only in the role type string.
     */
    public void reportRoleData(String data)
    {   	
    	
    	//调用SelfRoleInfo解析数据
    	final SelfRoleInfo game_roleInfo = this.game_roleInfo = new SelfRoleInfo();
    	// SelfRoleInfo reads every key with optString, so a missing key becomes an empty string
    	// rather than an error.
    	game_roleInfo.init(data);
    	
    	final MainActivity me = this;
    	this.runOnUiThread(new Runnable()
    	{
			@Override
			public void run() 
			{					
				RoleInfo roleinfo = new RoleInfo();
				roleinfo.setRoleId(game_roleInfo.role_id);
				roleinfo.setRoleName(game_roleInfo.role_name);
				roleinfo.setAreaId(game_roleInfo.serverId);
				roleinfo.setArea(game_roleInfo.serverName);
				roleinfo.setSociaty(game_roleInfo.guildName);
				roleinfo.setVip(game_roleInfo.vip);
				roleinfo.setLevel(game_roleInfo.level);
				roleinfo.setTotalCoin(0);
				roleinfo.setRoleType("levelUp");
				// createTime must be integer text within int range, for example "123" gives 123; a
				// missing key gives "" and parseInt("") throws NumberFormatException, so nothing
				// is uploaded.
				roleinfo.setRoleCreateTime(Integer.parseInt(game_roleInfo.create_time));
				// loginAccount is read when the runnable runs, not when the report was requested.
				roleinfo.setOpenId(loginAccount);
				
				/**
				 * 上传角色信息
				 */
				GameMethod.getInstance().saveRoleInfo(me,roleinfo);
			}    		
    	});    
    }
    
    public void createRole(String data)
    {
    	
    	//调用SelfRoleInfo解析数据
    	final SelfRoleInfo game_roleInfo = this.game_roleInfo = new SelfRoleInfo();
    	game_roleInfo.init(data);
    	
    	final MainActivity me = this;
    	this.runOnUiThread(new Runnable()
    	{
			@Override
			public void run() 
			{					
				RoleInfo roleinfo = new RoleInfo();
				roleinfo.setRoleId(game_roleInfo.role_id);
				roleinfo.setRoleName(game_roleInfo.role_name);
				roleinfo.setAreaId(game_roleInfo.serverId);
				roleinfo.setArea(game_roleInfo.serverName);
				roleinfo.setSociaty(game_roleInfo.guildName);
				roleinfo.setVip(game_roleInfo.vip);
				roleinfo.setLevel(game_roleInfo.level);
				roleinfo.setTotalCoin(0);
				// Tags the upload as a newly created role.
				roleinfo.setRoleType("createRole");
				roleinfo.setRoleCreateTime(Integer.parseInt(game_roleInfo.create_time));
				roleinfo.setOpenId(loginAccount);
				
				/**
				 * 上传角色信息
				 */
				GameMethod.getInstance().saveRoleInfo(me,roleinfo);
			}    		
    	});  
    }
    
    public void enterServer(String data)
    {
    	//调用SelfRoleInfo解析数据
    	final SelfRoleInfo game_roleInfo = this.game_roleInfo = new SelfRoleInfo();
    	game_roleInfo.init(data);
    	
    	final MainActivity me = this;
    	this.runOnUiThread(new Runnable()
    	{
			@Override
			public void run() 
			{					
				RoleInfo roleinfo = new RoleInfo();
				roleinfo.setRoleId(game_roleInfo.role_id);
				roleinfo.setRoleName(game_roleInfo.role_name);
				roleinfo.setAreaId(game_roleInfo.serverId);
				roleinfo.setArea(game_roleInfo.serverName);
				roleinfo.setSociaty(game_roleInfo.guildName);
				roleinfo.setVip(game_roleInfo.vip);
				roleinfo.setLevel(game_roleInfo.level);
				roleinfo.setTotalCoin(0);
				// Tags the upload as entering a server.
				roleinfo.setRoleType("enterServer");
				roleinfo.setRoleCreateTime(Integer.parseInt(game_roleInfo.create_time));
				roleinfo.setOpenId(loginAccount);
				
				/**
				 * 上传角色信息
				 */
				GameMethod.getInstance().saveRoleInfo(me,roleinfo);
			}    		
    	});  
    }
    
    /**
     * The result arrives through gameSDKLogoutListener, not as a return value.
     */
    public void logout()
    {
    	UnityPlayerActivity me = this;
    	this.runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
				GameMethod.getInstance().logout(me);
			}    		
    	});    
    }
    
    /**
     * The SDK decides whether to quit; onExit calls exitByUnity, while onCancel does nothing, so
     * the game keeps running.
     */
    public void exit()
    {
    	UnityPlayerActivity me = this;
    	this.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				GameMethod.getInstance().exit(me);
			}
    		
    	});
    }
    
    /**
     * 初始化监听器
     */
    private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener()
    {
        /**
         * 初始化失败
         */
        @Override
        public void onInitFailed(int resultCode, String resultMsg)
        {
    		// Init failure only shows a toast; no retry is made and the code and message are
    		// ignored.
    		showToast("初始化失败");
        }

        /**
         * 初始化成功
         */
        @Override
        public void onInitSuccess()
        {
        }
    };

    /**
     * 登录监听器
     */
    private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener()
    {

        /**
         * 登录失败
         */
        @Override
        public void onLoginFailed(int resultCode, String resultMsg)
        {
        	showToast("登录失败");
        }

        /**
         * 登录成功
         */
        @Override
        public void onLoginSuccess(UserInfo user)
        {
        	showToast("登录成功");
        	
        	// Stored before sdkLoginSuccess runs, so role reports from then on carry this account
        	// as their open id.
        	loginAccount = user.getLoginAccount();
        	// keys and values are parallel arrays matched by index: login_account with the
        	// account, session_id with the session id.
        	String[]  keys = {"login_account","session_id"};
        	String[] values = {loginAccount,user.getSessionId()};

        	sdkLoginSuccess(GetLoginTypeId(),keys,values);
        }

        /**
         * 登录取消
         */
        @Override
        public void onLoginCancel()
        {
        	showToast("登录取消");
        }
    };

    /**
     * 注销监听器
     */
    private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener()
    {

        /**
         * 注销成功
         */
        @Override
        public void onLogoutSuccess()
        {
        	showToast("登出成功");
        	
		    // Logout success is reported to the game with false; logout failure only shows a
		    // toast.
		    switchAccountSuccess(false);
        }

        /**
         * 注销失败
         */
        @Override
        public void onLogoutFailed(int resultCode, String resultMsg)
        {
        	showToast("登出失败");
        }

    };

    /**
     * 支付监听器
     */
    private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener()
    {

        /**
         * 支付成功
         */
        @Override
        public void onPaySuccess()
        {
        	showToast("支付成功");
        	// Only success calls PaySuccess; failure and cancel both call exitPay instead.
        	PaySuccess();
        }

        /**
         * 支付失败
         */
        @Override
        public void onPayFailed(int resultCode, String resultMsg)
        {
        	showToast("支付失败");
			exitPay();

        }

        /**
         * 支付取消
         */
        @Override
        public void onPayCancel()
        {
        	showToast("支付取消");
        	
			exitPay();
        }

        /**
         * 支付完成
         */
        @Override
        public void onPayFinished(int resultCode, String resultMsg)
        {
        	// Finished only shows a toast and sends nothing back to the game.
        	showToast("操作完成");        	
        }

    };

    /**
     * 退出监听器
     */
    private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener()
    {
        /**
         * exit退出
         */
        @Override
        public void onExit(int resultCode, String resultMsg)
        {
        	// Only this callback ends the game through exitByUnity.
        	exitByUnity();
        }

        /**
         * exit没有退出
         */
        @Override
        public void onCancel(int resultCode, String resultMsg)
        {
        }
    };
    
    /**
     * The prevent-addiction result is received and ignored.
     */
    private GameSDKPreventAddictionListener gameSDKPreventAddictionListener = new GameSDKPreventAddictionListener(){

		@Override
		public void onResult(boolean isSuccess) {
		}
    	
    };
    
    @Override
    public void onStop()
    {
        // Each lifecycle override calls super first and then forwards the same event to the SDK.
        super.onStop();
        GameMethod.getInstance().onStop(this);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }
    @Override
    public void onStart()
    {
        super.onStart();
        GameMethod.getInstance().onStart(this);
    }
    @Override
    public void onRestart()
    {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        GameMethod.getInstance().onNewIntent(this, intent);
    }
    @Override
    protected void onDestroy() 
    {
        Log.d("Unity","UnityOnDestroy");
        // On destroy the SDK is told before super.onDestroy, the reverse of the other lifecycle
        // forwards.
        GameMethod.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
