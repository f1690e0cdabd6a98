/*
 * Builds the JSON strings the app sends to its cloud service and to smart-home and lock devices,
 * and reads fields back out of their JSON replies, all through static fastjson calls that keep no
 * state of their own. Cloud requests share a header of action 0, from 0 and a control code, and
 * most add the user name and login token; smart-home requests name their operation under "act"
 * instead. When LockFlags.enabled is set, several builders swap their AppConfig control code for a
 * fixed number, and some add a home_id. A built string can be handed to buildSecureRequest to wrap
 * it before sending. The parsers take the raw reply text: some catch failures and return a
 * default, while others let a missing key or bad JSON throw to the caller.
 */
package app.device.lock;

import android.text.TextUtils;

import com.cn.dq.ipc.util.DateUtil;
import com.cn.dq.ipc.util.DeviceUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.crypt.AESCrypt;
import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.ApiHttp;
import com.cn.dq.ipc.bean.CameraAlarm;
import app.push.camera.CameraHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.Config;
import com.cn.dq.ipc.base.CustomizedConfig;
import com.cn.dq.ipc.bean.OssConfigBean;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.CameraReset;
import com.cn.dq.ipc.bean.ICameraAlarm;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.bean.ISmartLockResult;
import com.cn.dq.ipc.bean.LiteOsState;
import com.callatro.lib.common.bean.cam.YL19BleUnlockRecordCloudInfo;
import com.callatro.lib.common.bean.cam.YL19FgpAddPercent;
import com.callatro.lib.common.bean.cam.YL19Fingerprint;
import com.callatro.lib.common.bean.cam.YL19LockUserItem;
import com.callatro.lib.common.bean.cam.YL19LockUserListInfo;
import com.callatro.lib.common.bean.cam.YL19SmartLock;
import com.callatro.lib.common.bean.cam.YL19UnlockRecord;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudMessage
{
	/**
	 * Produces the password login message. The regId is sent under "regId", which is the only key
	 * that differs from buildLoginTokenRequest. The app version and service type are read when the
	 * call runs, so the message always matches the current build and ApiHttp setting.
	 */
	public static String buildLoginRequest(String userName, String password, String loginToken, String regId, int md5_flag)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_CLIENT_LOGIN);
		json.put("UserName", userName);
		json.put("Password", password);
		json.put("cp", CustomizedConfig.LOGIN_KEY_CP);
		json.put("loginToken", loginToken);
		json.put("regId", regId);
		json.put("version", DeviceUtil.getAppVersionCode());
		json.put("type", ApiHttp.loginServiceType);
		json.put("is_md5", md5_flag);

		// The login way is read from preferences at build time. Value 3 adds the "qq_unionid"
		// preference and value 4 adds the "wx_unionid" preference, both under the same "unionid"
		// key. Any other value sends no unionid key at all.
		int login_way = PreferencesUtils.getInt(BaseApplicationLike.context(), "login_way");
		if (login_way == 3)
		{
			json.put("unionid", PreferencesUtils.getString(BaseApplicationLike.context(), "qq_unionid"));
		}
		else if (login_way == 4)
		{
			json.put("unionid", PreferencesUtils.getString(BaseApplicationLike.context(), "wx_unionid"));
		}

		return json.toString();
	}

	/**
	 * Builds the same message as buildLoginRequest, except that the token argument is sent as
	 * "iid_token" in place of "regId". The unionid rule below matches line for line, so a change
	 * to the shared keys has to be made in both builders to keep the two messages alike.
	 */
	public static String buildLoginTokenRequest(String username, String password, String loginToken, String iidToken, int md5_flag)
	{
		JSONObject json = new JSONObject();

		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_CLIENT_LOGIN);

		json.put("UserName", username);
		json.put("Password", password);
		json.put("cp", CustomizedConfig.LOGIN_KEY_CP);
		json.put("loginToken", loginToken);
		json.put("iid_token", iidToken);
		json.put("version", DeviceUtil.getAppVersionCode());
		json.put("type", ApiHttp.loginServiceType);
		json.put("is_md5", md5_flag);

		int login_way = PreferencesUtils.getInt(BaseApplicationLike.context(), "login_way");
		if (login_way == 3)
		{
			json.put("unionid", PreferencesUtils.getString(BaseApplicationLike.context(), "qq_unionid"));
		}
		else if (login_way == 4)
		{
			json.put("unionid", PreferencesUtils.getString(BaseApplicationLike.context(), "wx_unionid"));
		}
		
		return json.toString();
	}

	/**
	 * Logout carries only the header and the user name, with no login token.
	 */
	public static String buildLogoutRequest(String userName)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_CLIENT_LOGOUT);
		json.put("UserName", userName);
		return json.toString();
	}

	/**
	 * The numeric user id is sent under the key "id", alongside the name and token.
	 */
	public static String buildCameraListRequest(String userName, String loginToken, int userId)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_GET_CAMERA_LIST);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("id", userId);
		return json.toString();
	}

	public static String buildBindRequest(String userName, String loginToken, int userId, String uid)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_CAMERA_BIND);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("id", userId);
		json.put("uid", uid);
		if (LockFlags.enabled)
		{
			// -1: the home id slot (B's AppConfig.getAppMode) that nothing sets; the program has none
			json.put("home_id", -1);
		}

		return json.toString();
	}

	/**
	 * In lock mode the control is the fixed value 1008 instead of the AppConfig constant. The
	 * three push fields pass through as given, so push_time is whatever string the caller
	 * formatted.
	 */
	public static String buildUnbindPushRequest(String userName, String loginToken, String uid, String push_title, String push_desc, String push_time)
	{
		JSONObject json = new JSONObject();

		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1008 : AppConfig.CONTROL_CAMERA_UNBIND);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);

		if (LockFlags.enabled)
		{
			// -1: the home id slot (B's AppConfig.getAppMode) that nothing sets; the program has none
			json.put("home_id", -1);
		}
		
		return json.toString();
	}

	/**
	 * Unlike the unbind and share builders around it, rename keeps its AppConfig control code in
	 * lock mode and never adds a home_id.
	 */
	public static String buildRenamePushRequest(String userName, String loginToken, String uid, String camera_name, String push_title, String push_desc, String push_time)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_CAMERA_RENAME);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("camera_name", camera_name);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	/**
	 * shareUserName is sent next to the caller's UserName. In lock mode the control becomes 1009.
	 */
	public static String buildSharePushRequest(String userName, String loginToken, String uid, String shareUserName, String push_title, String push_desc, String push_time)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1009 : AppConfig.CONTROL_CAMERA_SHARE);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("shareUserName", shareUserName);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	/**
	 * Uses the same keys as buildSharePushRequest; only the control code differs, and it becomes
	 * 1010 in lock mode.
	 */
	public static String buildCancelSharePushRequest(String userName, String loginToken, String uid, String shareUserName, String push_title, String push_desc, String push_time)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1010 : AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_MAIN_ACCOUNT);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("shareUserName", shareUserName);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	/**
	 * Unlike buildCancelSharePushRequest, this carries no shareUserName. In lock mode the control
	 * becomes 1011.
	 */
	public static String buildCancelShareBySubAccountPushRequest(String userName, String loginToken, String uid, String push_title, String push_desc, String push_time)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1011 : AppConfig.CONTROL_CAMERA_CANCEL_SHARE_BY_SUB_ACCOUNT);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	/**
	 * The version string is sent exactly as given under "version". In lock mode the control
	 * becomes 1001.
	 */
	public static String buildVersionRequest(String userName, String token, String uid, String version)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1001 : AppConfig.CONTROL_IPC_VERSION);
		json.put("UserName", userName);
		json.put("loginToken", token);
		json.put("uid", uid);
		json.put("version", version);
		return json.toString();
	}

	/**
	 * Has none of the action/from/control header; the whole message is the single "cmd" key.
	 */
	public static String buildDeleteDoorbellRequest()
	{
		JSONObject json = new JSONObject();
		json.put("cmd", "delete all doorbell");
		return json.toString();
	}

	/**
	 * Key names do not follow parameter names: control_code goes under "id", deviceName under
	 * "masterName" and toneType under "push_time". Callers must pass values with those keys in
	 * mind. In lock mode the control becomes 1002.
	 */
	public static String buildPushRequest(String userName, int control_code, String deviceName, String token, String uid, String title, String desc, String toneType)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1002 : AppConfig.CONTROL_CAMERA_ACCESS_RECORDS);
		json.put("UserName", userName);
		json.put("id", control_code);
		json.put("masterName", deviceName);
		json.put("loginToken", token);
		json.put("uid", uid);
		json.put("push_title", title);
		json.put("push_desc", desc);
		json.put("push_time", toneType);
		return json.toString();
	}

	/**
	 * IR messages carry no header or credentials, and virId is sent under "deviceId".
	 */
	public static String buildIrRequest(String uid, String appId, String irId, String virId)
	{
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		json.put("appId", appId);
		json.put("irId", irId);
		json.put("deviceId", virId);
		return json.toString();
	}

	/**
	 * Identifies the device by uid alone, with no user name or token.
	 */
	public static String buildUidQueryRequest(String uid)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_LITE_OS_STATE_RQS);
		json.put("uid", uid);
		return json.toString();
	}

	public static String buildIrDeviceRequest(String uid, String appId, String irId, String type, String brand)
	{
		JSONObject json = new JSONObject();
		json.put("uid", uid);
		json.put("appId", appId);
		json.put("irId", irId);
		json.put("brand", type);
		json.put("genre", brand);
		return json.toString();
	}

	/**
	 * Takes user name, token and id from the AppConfig session rather than from parameters, so
	 * they are whatever AppConfig holds at call time. push_time is stamped with DateUtil.getTime
	 * when the message is built. The uid is sent under "device_mark" and the id under
	 * "deviceType".
	 */
	public static String buildDeviceNameRequest(String name, String uid, int id, String push_title, String push_desc)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 114);
		json.put("UserName", AppConfig.getUserName());
		json.put("loginToken", AppConfig.getLoginToken());
		json.put("id", AppConfig.getUserId());
		json.put("device_name", name);
		json.put("device_mark", uid);
		json.put("deviceType", id);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", DateUtil.getTime());
		return json.toString();
	}

	/**
	 * Uses the same session fields as buildDeviceNameRequest, with the user id sent twice, under
	 * "id" and under "user_id".
	 */
	public static String buildDeviceAddRequest(String uid, int id)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 115);
		json.put("UserName", AppConfig.getUserName());
		json.put("loginToken", AppConfig.getLoginToken());
		json.put("id", AppConfig.getUserId());
		json.put("user_id", AppConfig.getUserId());
		json.put("device_mark", uid);
		json.put("deviceType", id);
		// -1, -1: the home and room id slots (B's AppConfig.getAppMode, getCachedLaunchMode) that
		// nothing sets; the program has none
		json.put("home_id", -1);
		json.put("room_id", -1);
		return json.toString();
	}

	/**
	 * The explicit Integer.valueOf boxing yields the same JSON as the plain int puts elsewhere.
	 * The heartbeat consists of only the three header keys.
	 */
	public static String buildHeartBeatRequest()
	{
		JSONObject json = new JSONObject();
		json.put("action", Integer.valueOf(0));
		json.put("from", Integer.valueOf(0));
		json.put("control", Integer.valueOf(AppConfig.CONTROL_APP_HEART_BEAT));
		return json.toString();
	}

	/**
	 * Only the user name comes from the session; no login token is sent.
	 */
	public static String buildWakeCameraRequest(String uid)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_WAKE_CAMERA);
		json.put("uid", uid);
		json.put("UserName", AppConfig.getUserName());
		return json.toString();
	}

	/**
	 * Unlike the two login builders, this carries the token but no password, version, type or
	 * unionid.
	 */
	public static String loginRequest(String username, String loginToken, int md5_flag)
	{
		JSONObject json = new JSONObject();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", AppConfig.CONTROL_SOCKET_IS_LOGIN);
		json.put("UserName", username);
		json.put("loginToken", loginToken);
		json.put("is_md5", md5_flag);
		return json.toString();
	}

	/**
	 * A missing "act" does not throw; the type simply keeps the result's default, though bad JSON
	 * still throws from parseObject. The state type is always 0, and the raw text is stored for
	 * later reading.
	 */
	public static ISmartLockResult parseSmartLockResult(String data)
	{
		ISmartLockResult ismartHomeResult = new ISmartLockResult();
		JSONObject json = JSON.parseObject(data);
		if (json.containsKey("act"))
			ismartHomeResult.setType(json.getString("act"));

		ismartHomeResult.setJsonData(data);
		ismartHomeResult.setStateType(0);
		return ismartHomeResult;
	}

	/**
	 * Turns the "data" array of an alarm reply into list items. Any exception, such as a missing
	 * "data" array or a null "answer" Integer being unboxed, is printed and ends the loop. The
	 * caller then gets the records read before the failing entry, never an exception.
	 */
	public static List<ICameraAlarm> parseAlarmRecords(String data)
	{
		List<ICameraAlarm> arrayList = new ArrayList<ICameraAlarm>();
		
		try
		{
			JSONArray jsonarray = JSON.parseObject(data).getJSONArray("data");
			int count = jsonarray.size();
			if (count > 0)
			{
				ICameraAlarm alarmPictureRecord;
				for (int i = 0; i < count; i++)
				{
					// For entries that are not video, week keeps the literal text "null".
					String week = "null";
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					String picPath = jsonobject.getString("picPath");
					// a video entry carries its video path before the "$e$" separator and the picture path after it
					if (picPath.contains(".avi$e$"))
					{
						// The dollar signs are escaped because split takes a regex. For example,
						// "a.avi$e$b.jpg" splits into ["a.avi", "b.jpg"], so week becomes "a.avi"
						// and picPath becomes "b.jpg".
						String[] picPaths = picPath.split("\\$e\\$");
						Logger.d("split ----> " + Arrays.toString(picPaths));
						week = picPaths[0];
						picPath = picPaths[1];
					}

					// 有的返回的报警type
					if (jsonobject.containsKey("type"))
					{
						// getInteger returns an Integer that is unboxed here, so a null "type"
						// value throws into the outer catch.
						int type = jsonobject.getInteger("type");
						switch (type)
						{
							// The five sensor types also read name, dev_state and type. All of
							// these must be present, because their Integers are unboxed.
							case AppConfig.CONTACT_SWITCH_SENSOR_ALARM:
							case AppConfig.MONTION_SENSOR_ALARM:
							case AppConfig.SMOKE_SENSOR_ALARM:
							case AppConfig.GAS_SENSOR_ALARM:
							case AppConfig.WATER_SENSOR_ALARM:
								alarmPictureRecord = new ICameraAlarm(jsonobject.getString("id"),
										jsonobject.getString("uid"), picPath, jsonobject.getString("time"),
										jsonobject.getInteger("answer").intValue(), week, jsonobject.getString("name"),
										jsonobject.getInteger("dev_state").intValue(), jsonobject.getInteger("type")
										.intValue(), jsonobject.getString("bucket_name"), jsonobject.getString("end_point"));
								break;
							// Unlock entries use the lock constructor with an empty picture path
							// and ignore week. They require lock_state, lock_user and unlock_type.
							case AppConfig.ALARM_UNLOCK:
								alarmPictureRecord = new ICameraAlarm(jsonobject.getString("id"),
										jsonobject.getString("uid"), "", jsonobject.getString("time"), jsonobject.getString("lock_name"),
										jsonobject.getInteger("lock_state").intValue(), jsonobject.getInteger("type").intValue(),
										jsonobject.getInteger("lock_user").intValue(), jsonobject.getInteger("unlock_type").intValue(), jsonobject.getString("bucket_name"), jsonobject.getString("end_point"));
								break;
							// Any other type, and every entry with no "type" key, uses the basic
							// constructor with only the picture fields.
							default:
								alarmPictureRecord = new ICameraAlarm(jsonobject.getString("id"), jsonobject.getString("uid"), picPath, jsonobject.getString("time"), jsonobject.getInteger("answer").intValue(), week, jsonobject.getString("bucket_name"), jsonobject.getString("end_point"));
								break;
						}
					}
					else
						alarmPictureRecord = new ICameraAlarm(jsonobject.getString("id"), jsonobject.getString("uid"), picPath, jsonobject.getString("time"), jsonobject.getInteger("answer").intValue(), week, jsonobject.getString("bucket_name"), jsonobject.getString("end_point"));

					// Every record starts out unselected.
					alarmPictureRecord.setSelected(false);
					arrayList.add(alarmPictureRecord);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Returns 0 when the top-level "count" key is absent; bad JSON still throws.
	 */
	public static int getCount(String data)
	{
		JSONObject jsonobject = JSON.parseObject(data);
		if (jsonobject.containsKey("count"))
			return jsonobject.getInteger("count").intValue();
		else
			return 0;
	}

	/**
	 * The guard is a plain substring test on the raw text, so "data" appearing anywhere passes it.
	 * The count is then read from the nested "data" object and unboxed, so that object must hold a
	 * "count".
	 */
	public static int getDataCount(String data)
	{
		if (data.contains("data"))
		{
			JSONObject jsonObject = JSON.parseObject(data).getJSONObject("data");
			return jsonObject.getInteger("count").intValue();
		}
		return 0;
	}

	/**
	 * A top-level "uid" takes precedence over "device_mark". With neither key present, the literal
	 * "uuid" is returned.
	 */
	public static String getDeviceUid(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		if (jsonObject.containsKey("uid"))
		{
			return jsonObject.getString("uid");
		}
		if (jsonObject.containsKey("device_mark"))
		{
			return jsonObject.getString("device_mark");
		}
		return "uuid";
	}

	/**
	 * Follows the same lookup order for names: "camera_name", then "device_name", then the literal
	 * "camera".
	 */
	public static String getCameraName(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		if (jsonObject.containsKey("camera_name"))
		{
			return jsonObject.getString("camera_name");
		}
		if (jsonObject.containsKey("device_name"))
		{
			return jsonObject.getString("device_name");
		}
		return "camera";
	}

	/**
	 * picType defaults to 0 when absent, whereas getPicType reports -1 for the same case. The
	 * other fields are passed as read, so a missing key becomes null.
	 */
	public static CameraAlarm parsePictureInfo(String data)
	{
		JSONObject jsonobject = JSON.parseObject(data);

		int picType = 0;
		if (jsonobject.containsKey("picType"))
			picType = jsonobject.getInteger("picType");

		return new CameraAlarm(jsonobject.getString("uid"),jsonobject.getString("picPath"), jsonobject.getString("picTime"),jsonobject.getString("message"), jsonobject.getString("camera_name"), picType, jsonobject.getString("bucket_name"), jsonobject.getString("end_point"));
	}

	/**
	 * Maps each "data" entry onto a Camera through a fastjson round trip: the entry is
	 * re-serialised and then parsed into the bean.
	 */
	public static List<Camera> parseCameraList(String data)
	{
		List<Camera> cameraList = new ArrayList<Camera>();
		try
		{
			JSONArray jsonarray = JSON.parseObject(data).getJSONArray("data");
			int count = jsonarray.size();
			for (int i = 0; i < count; i++)
			{
				JSON jsonobject =jsonarray.getJSONObject(i);
				if (jsonobject != null)
				{
					Camera Camera_item = JSON.parseObject(jsonobject.toString(), Camera.class);
					// Both session ids start at -1 for every listed camera.
					Camera_item.setAv_cid(-1);
					Camera_item.setIotc_sid(-1);
					// A camera whose gid range is mixed is marked connected at once; any other
					// camera starts in the connecting state.
					boolean is_gid_mix = CameraHelper.isGidRangeMixed(Camera_item);
					if (!is_gid_mix)
					{
						Camera_item.setConnectState(Config.CONNECT_ING);
					}
					else
					{
						Camera_item.setConnectState(Config.CONNECT_SUCCESS);
					}
					// Entries whose uid is null or empty are dropped. An exception stops the loop,
					// and the cameras read so far are returned.
					if (!TextUtils.isEmpty(Camera_item.getUid()))
					{
						cameraList.add(Camera_item);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cameraList;
	}

	/**
	 * Reads and unboxes "recTotal" with no guard, so the key is required.
	 */
	public static int getRecTotal(String data)
	{
		return JSON.parseObject(data).getInteger("recTotal").intValue();
	}

	/**
	 * A return of -1 marks an absent "picType".
	 */
	public static int getPicType(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		if (jsonObject.containsKey("picType"))
			return jsonObject.getInteger("picType");
		else
			return -1;
	}

	/**
	 * Only JSONException is caught, and 0 is returned for bad JSON or an absent key.
	 */
	public static int getDeviceType(String data)
	{
		try
		{
			JSONObject jsonobject = JSON.parseObject(data);
			if (jsonobject.containsKey("deviceType"))
				return jsonobject.getInteger("deviceType");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * "power" is required: getInteger yields null when it is missing, and unboxing that null to
	 * int throws.
	 */
	public static int getPower(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getInteger("power");
	}

	/**
	 * There is no catch here, so a reply without a "data" array throws to the caller. Each entry
	 * keeps only vTime and vContent.
	 */
	public static List<ICameraAlarm> parseAlarms(String data)
	{
		List<ICameraAlarm> arrayList = new ArrayList<ICameraAlarm>();
		JSONArray jsonarray = JSON.parseObject(data).getJSONArray("data");
		int count = jsonarray.size();
		if (count > 0)
			for (int i = 0; i < count; i++)
			{
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				ICameraAlarm alarmData = new ICameraAlarm(jsonobject.getString("vTime"), jsonobject.getString("vContent"));
				arrayList.add(alarmData);
			}
		return arrayList;
	}

	/**
	 * Maps the whole "recList" array onto beans by fastjson field names; parseBleUnlockRecords
	 * does the same with "data". A missing array throws.
	 */
	public static List<YL19UnlockRecord> parseUnlockRecords(String data)
	{
		JSONArray jsonArray = JSON.parseObject(data).getJSONArray("recList");
		return jsonArray.toJavaList(YL19UnlockRecord.class);
	}

	public static List<YL19BleUnlockRecordCloudInfo> parseBleUnlockRecords(String data)
	{
		JSONArray jsonArray = JSON.parseObject(data).getJSONArray("data");
		return jsonArray.toJavaList(YL19BleUnlockRecordCloudInfo.class);
	}

	/**
	 * Like getPushTitle, getDate, getUserName, getPassword, getLid and getLockPwd, this returns
	 * null when its key is absent rather than a default.
	 */
	public static String getPushDesc(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getString("push_desc");
	}

	public static String getPushTitle(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getString("push_title");
	}

	public static String getDate(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getString("date");
	}

	/**
	 * Any field missing from the reply becomes null in the CameraReset.
	 */
	public static CameraReset parseCameraReset(String data)
	{
		JSONObject jsonobject = JSON.parseObject(data);
		return new CameraReset(jsonobject.getString("uid"), jsonobject.getString("ip"), jsonobject.getString("camera_name"), jsonobject.getString("message"));
	}

	/**
	 * Both substring tests run on the raw text before parsing. Only a failure while reading
	 * data.meal is caught and gives 0; bad JSON from the parse itself reaches the caller.
	 */
	public static int getMealCount(String data)
	{
		if (data.contains("data"))
		{
			if (data.contains("meal"))
			{
				JSONObject jsonObject = JSON.parseObject(data);
				try
				{
					JSONObject jsonObject1 = jsonObject.getJSONObject("data");
					int meal = jsonObject1.getInteger("meal");
					return meal;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * When "notice_content" is absent, this falls back to a string resource from the app context,
	 * as getNoticeTitle does for "notice_title".
	 */
	public static String getNoticeContent(String data)
	{
		JSONObject jsonobject = JSON.parseObject(data);
		return jsonobject.containsKey("notice_content") ? jsonobject.getString("notice_content") : BaseApplicationLike.context().getString(R.string.user_msg_received_new);
	}
	
	public static String getUserName(String data)
	{
		JSONObject jsonObject1 = JSON.parseObject(data);
		return jsonObject1.getString("UserName");
	}

	public static String getNoticeTitle(String data)
	{
		JSONObject jsonobject = JSON.parseObject(data);
		return jsonobject.containsKey("notice_title") ? jsonobject.getString("notice_title") : BaseApplicationLike.context().getString(R.string.user_msg_notice);
	}

	public static String getPassword(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getString("pwd");
	}

	/**
	 * Returns the "data" value as text, so a nested object comes back as its JSON string. The
	 * result is "" when the raw text has no "data" substring, and null when the substring exists
	 * but not as a top-level key.
	 */
	public static String getData(String data)
	{
		if (data.contains("data"))
		{
			JSONObject jsonObject = JSON.parseObject(data);
			return jsonObject.getString("data");
		}
		return "";
	}

	/**
	 * The broad catch turns any failure into -1. For example, text containing only "deviceType"
	 * passes the substring test; the missing top-level "type" then unboxes null, which also ends
	 * in -1.
	 */
	public static int getType(String data)
	{
		try
		{
			if (data.contains("type"))
			{
				JSONObject jsonObject = JSON.parseObject(data);
				return jsonObject.getInteger("type");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns the type only when both "control" and "type" are present, and -1 otherwise. Only
	 * JSONException is caught.
	 */
	public static int getTypeValue(String data)
	{
		try
		{
			JSONObject jsonobject = JSON.parseObject(data);
			if (jsonobject.containsKey("control") && jsonobject.containsKey("type"))
				return jsonobject.getInteger("type");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * A return of -1 marks an absent "state". getState below answers 0 for the same case and
	 * catches nothing.
	 */
	public static int getStateValue(String data)
	{
		try
		{
			JSONObject jsonobject = JSON.parseObject(data);
			if (jsonobject.containsKey("state"))
				return jsonobject.getInteger("state");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public static int getState(String data)
	{
		JSONObject jsonobject = JSON.parseObject(data);
		return jsonobject.containsKey("state") ? jsonobject.getInteger("state").intValue() : 0;
	}

	/**
	 * Returns -1 when "control" is absent or the text is not valid JSON.
	 */
	public static int getControl(String data)
	{
		try
		{
			JSONObject jsonobject = JSON.parseObject(data);
			if (jsonobject.containsKey("control"))
				return jsonobject.getInteger("control");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The substring test works for any key text. The result is "" when the text never appears,
	 * null when it appears only outside the top-level keys, and "" when parsing fails.
	 */
	public static String getFieldValue(String data, String fieldKey)
	{
		try
		{
			if (data.contains(fieldKey))
			{
				JSONObject jsonObject = JSON.parseObject(data);
				return jsonObject.getString(fieldKey);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Failures are printed and the partly filled result is returned. Because the setters run in
	 * order, a failure on "act" or "state" leaves the raw JSON unset.
	 */
	public static ISmartHomeResult parseSmartHomeResult(String data)
	{
		ISmartHomeResult ismartHomeResult = new ISmartHomeResult();
		try
		{
			JSONObject jsonObject = JSON.parseObject(data);
			ismartHomeResult.setType(jsonObject.getString("act"));
			ismartHomeResult.setStateType(jsonObject.getInteger("state"));
			ismartHomeResult.setJsonData(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ismartHomeResult;
	}

	/**
	 * Wraps an already built message as {"security": ciphertext, "transfer": 1}. If encryption
	 * throws GeneralSecurityException, the original text is returned unwrapped, without the
	 * "transfer" flag.
	 */
	public static String buildSecureRequest(String sendString)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("security", AESCrypt.encrypt(sendString));
		}
		catch (GeneralSecurityException e)
		{
			e.printStackTrace();
			Logger.e(e, "SocketService--GeneralSecurityException send \uff1a");
			return sendString;
		}
		jsonObject.put("transfer", 1);
		return jsonObject.toString();
	}

	/**
	 * The smart-home builders from here on put their operation under "act" and carry no header or
	 * credentials.
	 */
	public static String deviceListRequest()
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_sh_dev_list");
		return jsonObject.toString();
	}

	public static String deviceListV2Request()
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_sh_dev_list_v2");
		return jsonObject.toString();
	}

	public static String deviceInfoRequest(String did)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_sh_dev_info");
		jsonObject.put("did", did);
		return jsonObject.toString();
	}

	/**
	 * The home_id argument is sent under "scene_id".
	 */
	public static String sceneRequest(int home_id)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_scene");
		jsonObject.put("scene_id", home_id);
		return jsonObject.toString();
	}

	public static String tempRequest()
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "get_temp");
		return jsonObject.toString();
	}

	/**
	 * config_type passes through as "type". This call is paired with buildAddStopRequest, which
	 * sends "sh_dev_add_stop".
	 */
	public static String buildAddStartRequest(int config_type)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_add_start");
		jsonObject.put("type", config_type);
		return jsonObject.toString();
	}

	public static String buildAddStopRequest()
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_add_stop");
		return jsonObject.toString();
	}

	public static String buildSmartDeviceDeleteRequest(String did)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_delete");
		jsonObject.put("did", did);
		return jsonObject.toString();
	}

	public static String renameDeviceRequest(String did, String snBuilder)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_rename");
		jsonObject.put("did", did);
		jsonObject.put("name", snBuilder);
		return jsonObject.toString();
	}

	/**
	 * position is sent under "pos" and uuid under "pos_name".
	 */
	public static String setDevicePosRequest(String did, String position, String uuid)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_set_pos");
		jsonObject.put("did", did);
		jsonObject.put("pos", position);
		jsonObject.put("pos_name", uuid);
		return jsonObject.toString();
	}

	public static String setDeviceTypeRequest(String did, int id)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_set_type");
		jsonObject.put("did", did);
		jsonObject.put("type", id);
		return jsonObject.toString();
	}

	/**
	 * device_type is sent as the "push" value.
	 */
	public static String setDevicePushRequest(String did, int device_type)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "sh_dev_set_push");
		jsonObject.put("did", did);
		jsonObject.put("push", Integer.valueOf(device_type));
		return jsonObject.toString();
	}

	/**
	 * Both ints are boxed explicitly; the resulting JSON matches a plain put.
	 */
	public static String setSceneEnableRequest(int sid, int state)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("act", "set_scene_enable");
		jsonObject.put("scene_id", Integer.valueOf(sid));
		jsonObject.put("scene_enable", Integer.valueOf(state));
		return jsonObject.toString();
	}

	/**
	 * fgpNum is taken as reported and is not checked against the length of "fgpList". Both keys
	 * are required.
	 */
	public static YL19Fingerprint parseFingerprint(String jsonData)
	{
		JSONObject jsonObject = JSON.parseObject(jsonData);
		int total = jsonObject.getInteger("fgpNum");
		List<YL19Fingerprint.FingerprintItem> items = jsonObject.getJSONArray("fgpList").toJavaList(YL19Fingerprint.FingerprintItem.class);
		return new YL19Fingerprint(total, items);
	}

	/**
	 * state and percentage are handed over as Integers, so what a missing key does depends on the
	 * bean setters.
	 */
	public static YL19FgpAddPercent parseFgpAddPercent(String jsonData)
	{
		JSONObject jsonObject = JSON.parseObject(jsonData);
		YL19FgpAddPercent fgpAddPercent = new YL19FgpAddPercent();
		fgpAddPercent.setState(jsonObject.getInteger("state"));
		fgpAddPercent.setPercentage(jsonObject.getInteger("percentage"));
		return fgpAddPercent;
	}

	/**
	 * Copies eleven fields one by one, so any new lock field in the reply is ignored until a line
	 * is added here.
	 */
	public static YL19SmartLock parseSmartLock(String jsonData)
	{
		JSONObject jsonObject = JSON.parseObject(jsonData);
		YL19SmartLock smartLock = new YL19SmartLock();
		smartLock.setUserName(jsonObject.getString("UserName"));
		smartLock.setProtocolVersion(jsonObject.getInteger("protocolVersion"));
		smartLock.setFwVersion(jsonObject.getInteger("fwVersion"));
		smartLock.setPower(jsonObject.getInteger("power"));
		smartLock.setPreLoseSup(jsonObject.getInteger("preLoseSup"));
		smartLock.setPreLose(jsonObject.getInteger("preLose"));
		smartLock.setBackAdvSup(jsonObject.getInteger("backAdvSup"));
		smartLock.setBackAdv(jsonObject.getInteger("backAdv"));
		smartLock.setBindCloudSup(jsonObject.getInteger("bindCloudSup"));
		smartLock.setBindCloud(jsonObject.getInteger("bindCloud"));
		smartLock.setFgpSup(jsonObject.getInteger("fgpSup"));

		return smartLock;
	}

	/**
	 * The userName argument is sent under "uid". The control is 1006 in lock mode and 27
	 * otherwise.
	 */
	public static String buildUserRequest(String userName)
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", 0);
		jsonObject.put("from", 0);
		jsonObject.put("control", LockFlags.enabled ? 1006 : 27);
		jsonObject.put("uid", userName);
		return jsonObject.toString();
	}

	/**
	 * The admin and normal user counts use getShortValue, which gives 0 for a missing key, while
	 * the page fields use getInteger. The "userList" array is required.
	 */
	public static YL19LockUserListInfo parseLockUserList(String jsonData)
	{
		JSONObject jsonObject = JSON.parseObject(jsonData);

		YL19LockUserListInfo lockUserListInfo = new YL19LockUserListInfo();
		lockUserListInfo.setPageNum(jsonObject.getInteger("pageNum"));
		lockUserListInfo.setPageUserNum(jsonObject.getInteger("pageUserNum"));
		lockUserListInfo.setUserAdminMax(jsonObject.getShortValue("userAdminMax"));
		lockUserListInfo.setUserAdminCur(jsonObject.getShortValue("userAdminCur"));
		lockUserListInfo.setUserNorMax(jsonObject.getShortValue("userNorMax"));
		lockUserListInfo.setUserNorCur(jsonObject.getShortValue("userNorCur"));

		JSONArray jsonArray = jsonObject.getJSONArray("userList");
		List<YL19LockUserItem> items = jsonArray.toJavaList(YL19LockUserItem.class);
		lockUserListInfo.setLockUserItems(items);

		return lockUserListInfo;
	}

	/**
	 * Maps the whole reply onto LiteOsState by field names.
	 */
	public static LiteOsState parseLiteOsState(String jsonData)
	{
		return JSON.parseObject(jsonData, LiteOsState.class);
	}

	public static String getLid(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getString("lid");
	}

	public static String getLockPwd(String data)
	{
		JSONObject jsonObject = JSON.parseObject(data);
		return jsonObject.getString("lockPwd");
	}

	/**
	 * Any failure is logged, and the bean is returned as filled so far. For example, the endpoints
	 * may be set while the write bucket is not.
	 */
	public static OssConfigBean parseOssConfig(String data)
	{
		OssConfigBean bean = new OssConfigBean();
		try
		{
			JSONObject object = JSON.parseObject(data).getJSONObject("data");

			JSONArray jsonarray = object.getJSONArray("endpoint_list");
			int count = jsonarray.size();
			List<String> endpoints = new ArrayList<>();
			if (count > 0)
				for (int i = 0; i < count; i++)
				{
					// Each endpoint is read as a string, in array order.
					endpoints.add(jsonarray.getString(i));
				}
			bean.setEndpoint_list(endpoints);

			// "oss_list" (the read buckets) is not kept: the program's OssConfigBean holds only the
			// endpoints and the write bucket.

			JSONObject j = object.getJSONObject("write");
			String bucket_name = j.getString("bucket_name");
			String end_point = j.getString("end_point");
			OssConfigBean.WriteBean write = new OssConfigBean.WriteBean();
			write.setBucket_name(bucket_name);
			write.setEnd_point(end_point);
			bean.setWrite(write);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.e(e, "OSS: parseOssBean-->j\uff1a");
		}

		return bean;
	}
}
