/*
 * Runs the SDK's startup checks through one shared instance. doInit records the context,
 * initializes SdkDomain and ChannelAndGameInfo, then posts an H5 version request whose replies
 * come back to the shared Handler. The Handler dispatches by message code: it saves the server
 * version, requests switch status, stores view settings or starts the H5 check. doInit must run
 * before replies arrive, since both the Handler and the background check read the stored context.
 */
package com.weldatra.paysdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.IGPSDKInitObsv;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.http.process.GetH5VersionProcess;
import com.weldatra.paysdk.http.process.SwitchStatusProcess;
import com.weldatra.paysdk.nateve2h5.FileDownloaderUtils;
import com.weldatra.paysdk.nateve2h5.GetConfigJson;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

public class InitModel {
	private static InitModel ins;
	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls still
	 * produce only one.
	 */
	public static synchronized InitModel init() {
		if (ins == null) {
			ins = new InitModel();
		}
		return ins;
	}

	private static final String TAG = "InitModel";
	private Context context;
	/**
	 * Built with the no-argument constructor, so it handles messages on the Looper of the thread
	 * that created this instance.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 393:	//H5版本
				MCLog.w(TAG, "H5请求版本号 返包数据 = " + msg.obj);
				CheckVersion checkVersion = gson.fromJson(msg.obj.toString(),
						CheckVersion.class);
                InitModel.this.checkH5Version(checkVersion);
				break;
			case 370:		//支持背景判断
				Constant.MCH_BACKGROUND_VERSION = (Integer) msg.obj;
				// 服务端版本不低于9.2.0时才请求开关状态
				if(Constant.MCH_BACKGROUND_VERSION >= Constant.VERSION_920){
					new SwitchStatusProcess().post(handler);
				}
				break;
			case 371:
				Constant.MCH_BACKGROUND_VERSION = 0;
				break;
			case 392:
				SharedPreferencesUtils.getInstance().setSDKShowView(context, (String) msg.obj);
				break;
			default:
				break;	
			}
			// 输出log
			MCLog.i(TAG, "网络请求到的服务端版本号：" + Constant.MCH_BACKGROUND_VERSION);
		}
	};
	private Gson gson = new Gson();

	private InitModel() {
	}

	public void doInit(final Context context, IGPSDKInitObsv obsv) {
		MCLog.i(TAG, "init model do init start");
		this.context = context;
		SdkDomain.getInstance().init(context);
		// Called only to create the shared instance; the returned object is discarded.
		ChannelAndGameInfo.getInstance();
		// 检测H5版本------------
		new GetH5VersionProcess(context).post(handler);

		
		MCLog.w(TAG, "init model do init end." + ChannelAndGameInfo.getInstance().toString());
	}

	private void checkH5Version(CheckVersion checkVersion) {
		if(checkVersion == null){
			return ;
		}
		// Runs off the Handler's thread because reading the local package versions and downloading
		// work with files and the network.
		new Thread() {
			public void run() {
				super.run();
				String filepath = MCApiFactory.getMCApi().zipfilePath;
				// 分开读取：sdk内置包和热更新包
				int ver_inside = GetConfigJson.getBuiltInVersion(context),
						ver_outside = GetConfigJson.getExternalVersion(context, filepath),
						ver_used = ver_inside;
				String from;
				if (GetConfigJson.shouldUseExternal(ver_inside, ver_outside)) {
					from = "包外热更包";
					ver_used = ver_outside;
				} else {
					from = "包内内置包";
				}
				MCLog.i(TAG, "H5本地版本：" + ver_used + "（内置=" + ver_inside
						+ " 外部=" + ver_outside + " 采用=" + from + "）");

				// Downloads only when the server's hot-update version is strictly newer. For
				// example, server 12 against local 10 downloads, while 10 against 10 does nothing.
				if(checkVersion.getHot_update_ver() > ver_used) {
					// 执行下载操作
					FileDownloaderUtils.down(checkVersion.getHot_update_url(),
							MCApiFactory.getMCApi().filePath,
							MCApiFactory.getMCApi().zipfilePath,
							checkVersion.getHot_update_md5());
				}
			}
		}.start();
	}
	
}
