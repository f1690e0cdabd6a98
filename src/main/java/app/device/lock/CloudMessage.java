package app.device.lock;

import android.text.TextUtils;

import app.camera.wakeup.DateUtil;
import app.camera.wakeup.DeviceUtil;
import app.camera.wakeup.PreferenceUtil;
import app.camera.wakeup.crypto.SecurityUtil;
import app.device.StringIds;
import app.net.account.ApiConfig;
import app.push.camera.AlarmPicture;
import app.push.camera.CameraHelper;

import b.a.b.a_2;
import b.a.b.b_2;
import b.a.b.d_2;
import b.a.b.e_2;
import b.n.a.f_2;

import com.callatro.lib.common.base.AppConfig;
import com.callatro.lib.common.base.BaseApplication;
import com.callatro.lib.common.bean.OssConfigBean;
import com.callatro.lib.common.bean.cam.Camera;
import com.callatro.lib.common.bean.cam.CameraReset;
import com.callatro.lib.common.bean.cam.ICameraAlarm;
import com.callatro.lib.common.bean.cam.ISmartHomeResult;
import com.callatro.lib.common.bean.cam.ISmartLockResult;
import com.callatro.lib.common.bean.cam.LiteOsState;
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
	public static String buildLoginRequest(String userName, String password, String loginToken, String regId, int md5_flag)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 1);
		json.put("UserName", userName);
		json.put("Password", password);
		json.put("cp", BaseApplication.getInstance().getAppComponent().getCp());
		json.put("loginToken", loginToken);
		json.put("regId", regId);
		json.put("version", DeviceUtil.getVersionCode());
		json.put("type", ApiConfig.envFlag);
		json.put("is_md5", md5_flag);

		int login_way = PreferenceUtil.getInt(BaseApplication.getContext(), "login_way");
		if (login_way == 3)
		{
			json.put("unionid", PreferenceUtil.getString2(BaseApplication.getContext(), "qq_unionid"));
		}
		else if (login_way == 4)
		{
			json.put("unionid", PreferenceUtil.getString2(BaseApplication.getContext(), "wx_unionid"));
		}

		return json.toString();
	}

	public static String buildLoginTokenRequest(String username, String password, String loginToken, String iidToken, int md5_flag)
	{
		e_2 json = new e_2();

		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 1);

		json.put("UserName", username);
		json.put("Password", password);
		json.put("cp", BaseApplication.getInstance().getAppComponent().getCp());
		json.put("loginToken", loginToken);
		json.put("iid_token", iidToken);
		json.put("version", DeviceUtil.getVersionCode());
		json.put("type", ApiConfig.envFlag);
		json.put("is_md5", md5_flag);

		int login_way = PreferenceUtil.getInt(BaseApplication.getContext(), "login_way");
		if (login_way == 3)
		{
			json.put("unionid", PreferenceUtil.getString2(BaseApplication.getContext(), "qq_unionid"));
		}
		else if (login_way == 4)
		{
			json.put("unionid", PreferenceUtil.getString2(BaseApplication.getContext(), "wx_unionid"));
		}
		
		return json.toString();
	}

	public static String buildLogoutRequest(String userName)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 2);
		json.put("UserName", userName);
		return json.toString();
	}

	public static String buildDeleteDeviceRequest(String userName, String loginToken, int device_id)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 3);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("id", device_id);
		return json.toString();
	}

	public static String buildUnbindRequest(String userName, String loginToken, int device_id, String uid)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 4);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("id", device_id);
		json.put("uid", uid);
		if (LockFlags.enabled)
		{
			json.put("home_id", AppConfig.getAppMode());
		}

		return json.toString();
	}

	public static String buildAlarmPushRequest(String userName, String loginToken, String uid, String push_title, String push_desc, String push_time)
	{
		e_2 json = new e_2();

		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1008 : 5);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);

		if (LockFlags.enabled)
		{
			json.put("home_id", AppConfig.getAppMode());
		}
		
		return json.toString();
	}

	public static String buildCameraPushRequest(String userName, String loginToken, String uid, String camera_name, String push_title, String push_desc, String push_time)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 6);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("camera_name", camera_name);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	public static String buildSharePushRequest(String userName, String loginToken, String uid, String shareUserName, String push_title, String push_desc, String push_time)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1009 : 7);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("shareUserName", shareUserName);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	public static String buildShareRequest(String userName, String loginToken, String uid, String shareUserName, String push_title, String push_desc, String push_time)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1010 : 8);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("shareUserName", shareUserName);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	public static String buildPushNotifyRequest(String userName, String loginToken, String uid, String push_title, String push_desc, String push_time)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1011 : 9);
		json.put("UserName", userName);
		json.put("loginToken", loginToken);
		json.put("uid", uid);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", push_time);
		return json.toString();
	}

	public static String buildVersionRequest(String userName, String token, String uid, String version)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1001 : 16);
		json.put("UserName", userName);
		json.put("loginToken", token);
		json.put("uid", uid);
		json.put("version", version);
		return json.toString();
	}

	public static String buildDeleteDoorbellRequest()
	{
		e_2 json = new e_2();
		json.put("cmd", "delete all doorbell");
		return json.toString();
	}

	public static String buildPushRequest(String userName, int control_code, String deviceName, String token, String uid, String title, String desc, String toneType)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", LockFlags.enabled ? 1002 : 17);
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

	public static String buildIrRequest(String uid, String appId, String irId, String virId)
	{
		e_2 json = new e_2();
		json.put("uid", uid);
		json.put("appId", appId);
		json.put("irId", irId);
		json.put("deviceId", virId);
		return json.toString();
	}

	public static String buildUidQueryRequest(String uid)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 25);
		json.put("uid", uid);
		return json.toString();
	}

	public static String buildIrDeviceRequest(String uid, String appId, String irId, String type, String brand)
	{
		e_2 json = new e_2();
		json.put("uid", uid);
		json.put("appId", appId);
		json.put("irId", irId);
		json.put("brand", type);
		json.put("genre", brand);
		return json.toString();
	}

	public static String buildDeviceNameRequest(String name, String uid, int id, String push_title, String push_desc)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 114);
		json.put("UserName", AppConfig.getResolvedUserName());
		json.put("loginToken", AppConfig.getLoginToken());
		json.put("id", AppConfig.getUserId());
		json.put("device_name", name);
		json.put("device_mark", uid);
		json.put("deviceType", id);
		json.put("push_title", push_title);
		json.put("push_desc", push_desc);
		json.put("push_time", DateUtil.getNowString());
		return json.toString();
	}

	public static String buildDeviceAddRequest(String uid, int id)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 115);
		json.put("UserName", AppConfig.getResolvedUserName());
		json.put("loginToken", AppConfig.getLoginToken());
		json.put("id", AppConfig.getUserId());
		json.put("user_id", AppConfig.getUserId());
		json.put("device_mark", uid);
		json.put("deviceType", id);
		json.put("home_id", AppConfig.getAppMode());
		json.put("room_id", AppConfig.getCachedLaunchMode());
		return json.toString();
	}

	public static String buildQueryRequest()
	{
		e_2 json = new e_2();
		json.put("action", Integer.valueOf(0));
		json.put("from", Integer.valueOf(0));
		json.put("control", Integer.valueOf(20));
		return json.toString();
	}

	public static String uidControlRequest(String uid)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 19);
		json.put("uid", uid);
		json.put("UserName", AppConfig.getResolvedUserName());
		return json.toString();
	}

	public static String loginRequest(String username, String loginToken, int md5_flag)
	{
		e_2 json = new e_2();
		json.put("action", 0);
		json.put("from", 0);
		json.put("control", 10);
		json.put("UserName", username);
		json.put("loginToken", loginToken);
		json.put("is_md5", md5_flag);
		return json.toString();
	}

	public static ISmartLockResult parseSmartLockResult(String data)
	{
		ISmartLockResult ismartHomeResult = new ISmartLockResult();
		e_2 json = a_2.s(data);
		if (json.containsKey("act"))
			ismartHomeResult.setType(json.Q("act"));

		ismartHomeResult.setJsonData(data);
		ismartHomeResult.setStateType(0);
		return ismartHomeResult;
	}

	public static List<ICameraAlarm> parseAlarmRecords(String data)
	{
		List<ICameraAlarm> arrayList = new ArrayList<ICameraAlarm>();
		
		try
		{
			b_2 jsonarray = a_2.s(data).O("data");
			int count = jsonarray.size();
			if (count > 0)
			{
				ICameraAlarm alarmPictureRecord;
				for (int i = 0; i < count; i++)
				{
					String week = "null";
					e_2 jsonobject = jsonarray.K(i);
					String picPath = jsonobject.Q("picPath");
					// a video entry carries its video path before the "$e$" separator and the picture path after it
					if (picPath.contains(".avi$e$"))
					{
						String[] picPaths = picPath.split("\\$e\\$");
						f_2.b("split ----> " + Arrays.toString(picPaths));
						week = picPaths[0];
						picPath = picPaths[1];
					}

					// 有的返回的报警type
					if (jsonobject.containsKey("type"))
					{
						int type = jsonobject.N("type");
						switch (type)
						{
							case 31:
							case 32:
							case 33:
							case 34:
							case 35:
								alarmPictureRecord = new ICameraAlarm(jsonobject.Q("id"),
										jsonobject.Q("uid"), picPath, jsonobject.Q("time"),
										jsonobject.N("answer").intValue(), week, jsonobject.Q("name"),
										jsonobject.N("dev_state").intValue(), jsonobject.N("type")
										.intValue(), jsonobject.Q("bucket_name"), jsonobject.Q("end_point"));
								break;
							case 40:
								alarmPictureRecord = new ICameraAlarm(jsonobject.Q("id"),
										jsonobject.Q("uid"), "", jsonobject.Q("time"), jsonobject.Q("lock_name"),
										jsonobject.N("lock_state").intValue(), jsonobject.N("type").intValue(),
										jsonobject.N("lock_user").intValue(), jsonobject.N("unlock_type").intValue(), jsonobject.Q("bucket_name"), jsonobject.Q("end_point"));
								break;
							default:
								alarmPictureRecord = new ICameraAlarm(jsonobject.Q("id"), jsonobject.Q("uid"), picPath, jsonobject.Q("time"), jsonobject.N("answer").intValue(), week, jsonobject.Q("bucket_name"), jsonobject.Q("end_point"));
								break;
						}
					}
					else
						alarmPictureRecord = new ICameraAlarm(jsonobject.Q("id"), jsonobject.Q("uid"), picPath, jsonobject.Q("time"), jsonobject.N("answer").intValue(), week, jsonobject.Q("bucket_name"), jsonobject.Q("end_point"));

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

	public static int getCount(String data)
	{
		e_2 jsonobject = a_2.s(data);
		if (jsonobject.containsKey("count"))
			return jsonobject.N("count").intValue();
		else
			return 0;
	}

	public static int getDataCount(String data)
	{
		if (data.contains("data"))
		{
			e_2 jsonObject = a_2.s(data).P("data");
			return jsonObject.N("count").intValue();
		}
		return 0;
	}

	public static String getDeviceUid(String data)
	{
		e_2 jsonObject = a_2.s(data);
		if (jsonObject.containsKey("uid"))
		{
			return jsonObject.Q("uid");
		}
		if (jsonObject.containsKey("device_mark"))
		{
			return jsonObject.Q("device_mark");
		}
		return "uuid";
	}

	public static String getCameraName(String data)
	{
		e_2 jsonObject = a_2.s(data);
		if (jsonObject.containsKey("camera_name"))
		{
			return jsonObject.Q("camera_name");
		}
		if (jsonObject.containsKey("device_name"))
		{
			return jsonObject.Q("device_name");
		}
		return "camera";
	}

	public static AlarmPicture parsePictureInfo(String data)
	{
		e_2 jsonobject = a_2.s(data);

		int picType = 0;
		if (jsonobject.containsKey("picType"))
			picType = jsonobject.N("picType");

		return new AlarmPicture(jsonobject.Q("uid"),jsonobject.Q("picPath"), jsonobject.Q("picTime"),jsonobject.Q("message"), jsonobject.Q("camera_name"), picType, jsonobject.Q("bucket_name"), jsonobject.Q("end_point"));
	}

	public static List<Camera> parseCameraList(String data)
	{
		List<Camera> cameraList = new ArrayList<Camera>();
		try
		{
			b_2 jsonarray = a_2.s(data).O("data");
			int count = jsonarray.size();
			for (int i = 0; i < count; i++)
			{
				a_2 jsonobject =jsonarray.K(i);
				if (jsonobject != null)
				{
					Camera Camera_item = a_2.t(jsonobject.toString(), Camera.class);
					Camera_item.setAv_cid(-1);
					Camera_item.setIotc_sid(-1);
					boolean is_gid_mix = CameraHelper.isGidRangeMixed(Camera_item);
					if (!is_gid_mix)
					{
						Camera_item.setConnectState(22);
					}
					else
					{
						Camera_item.setConnectState(11);
					}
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

	public static int getRecTotal(String data)
	{
		return a_2.s(data).N("recTotal").intValue();
	}

	public static int getPicType(String data)
	{
		e_2 jsonObject = a_2.s(data);
		if (jsonObject.containsKey("picType"))
			return jsonObject.N("picType");
		else
			return -1;
	}

	public static int getDeviceType(String data)
	{
		try
		{
			e_2 jsonobject = a_2.s(data);
			if (jsonobject.containsKey("deviceType"))
				return jsonobject.N("deviceType");
		}
		catch (d_2 e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static int getPower(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.N("power");
	}

	public static List<ICameraAlarm> parseAlarms(String data)
	{
		List<ICameraAlarm> arrayList = new ArrayList<ICameraAlarm>();
		b_2 jsonarray = a_2.s(data).O("data");
		int count = jsonarray.size();
		if (count > 0)
			for (int i = 0; i < count; i++)
			{
				e_2 jsonobject = jsonarray.K(i);
				ICameraAlarm alarmData = new ICameraAlarm(jsonobject.Q("vTime"), jsonobject.Q("vContent"));
				arrayList.add(alarmData);
			}
		return arrayList;
	}

	public static List<YL19UnlockRecord> parseUnlockRecords(String data)
	{
		b_2 jsonArray = a_2.s(data).O("recList");
		List<YL19UnlockRecord> items = jsonArray.Q(YL19UnlockRecord.class);
		return items;
	}

	public static List<YL19BleUnlockRecordCloudInfo> parseBleUnlockRecords(String data)
	{
		b_2 jsonArray = a_2.s(data).O("data");
		List<YL19BleUnlockRecordCloudInfo> items = jsonArray.Q(YL19BleUnlockRecordCloudInfo.class);
		return items;
	}

	public static String getPushDesc(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.Q("push_desc");
	}

	public static String getPushTitle(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.Q("push_title");
	}

	public static String getDate(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.Q("date");
	}

	public static CameraReset parseCameraReset(String data)
	{
		e_2 jsonobject = a_2.s(data);
		return new CameraReset(jsonobject.Q("uid"), jsonobject.Q("ip"), jsonobject.Q("camera_name"), jsonobject.Q("message"));
	}

	public static int getMealCount(String data)
	{
		if (data.contains("data"))
		{
			if (data.contains("meal"))
			{
				e_2 jsonObject = a_2.s(data);
				try
				{
					e_2 jsonObject1 = jsonObject.P("data");
					int meal = jsonObject1.N("meal");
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

	public static String getNoticeContent(String data)
	{
		e_2 jsonobject = a_2.s(data);
		return jsonobject.containsKey("notice_content") ? jsonobject.Q("notice_content") : BaseApplication.getContext().getString(StringIds.user_msg_received_new);
	}
	
	public static String getUserName(String data)
	{
		e_2 jsonObject1 = a_2.s(data);
		return jsonObject1.Q("UserName");
	}

	public static String getNoticeTitle(String data)
	{
		e_2 jsonobject = a_2.s(data);
		return jsonobject.containsKey("notice_title") ? jsonobject.Q("notice_title") : BaseApplication.getContext().getString(StringIds.user_msg_notice);
	}

	public static String getPassword(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.Q("pwd");
	}

	public static String getData(String data)
	{
		if (data.contains("data"))
		{
			e_2 jsonObject = a_2.s(data);
			return jsonObject.Q("data");
		}
		return "";
	}

	public static int getType(String data)
	{
		try
		{
			if (data.contains("type"))
			{
				e_2 jsonObject = a_2.s(data);
				return jsonObject.N("type");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public static int getTypeValue(String data)
	{
		try
		{
			e_2 jsonobject = a_2.s(data);
			if (jsonobject.containsKey("control"))
				return jsonobject.N("type");
		}
		catch (d_2 e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public static int getStateValue(String data)
	{
		try
		{
			e_2 jsonobject = a_2.s(data);
			if (jsonobject.containsKey("state"))
				return jsonobject.N("state");
		}
		catch (d_2 e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public static int getState(String data)
	{
		e_2 jsonobject = a_2.s(data);
		return jsonobject.containsKey("state") ? jsonobject.N("state").intValue() : 0;
	}

	public static int getControl(String data)
	{
		try
		{
			e_2 jsonobject = a_2.s(data);
			if (jsonobject.containsKey("control"))
				return jsonobject.N("control");
		}
		catch (d_2 e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	public static String getFieldValue(String data, String fieldKey)
	{
		try
		{
			if (data.contains(fieldKey))
			{
				e_2 jsonObject = a_2.s(data);
				String fieldValue = jsonObject.Q(fieldKey);
				return fieldValue;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return "";
	}

	public static ISmartHomeResult parseSmartHomeResult(String data)
	{
		ISmartHomeResult ismartHomeResult = new ISmartHomeResult();
		try
		{
			e_2 jsonObject = a_2.s(data);
			ismartHomeResult.setType(jsonObject.Q("act"));
			ismartHomeResult.setStateType(jsonObject.N("state"));
			ismartHomeResult.setJsonData(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ismartHomeResult;
	}

	public static String buildSecureRequest(String sendString)
	{
		e_2 jsonObject = new e_2();
		try
		{
			jsonObject.put("security", SecurityUtil.encrypt(sendString));
		}
		catch (GeneralSecurityException e)
		{
			e.printStackTrace();
			f_2.e(e, "SocketService--GeneralSecurityException send \uff1a");
			return sendString;
		}
		jsonObject.put("transfer", 1);
		return jsonObject.toString();
	}

	public static String deviceListRequest()
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "get_sh_dev_list");
		return jsonObject.toString();
	}

	public static String deviceListV2Request()
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "get_sh_dev_list_v2");
		return jsonObject.toString();
	}

	public static String deviceInfoRequest(String did)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "get_sh_dev_info");
		jsonObject.put("did", did);
		return jsonObject.toString();
	}

	public static String sceneRequest(int home_id)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "get_scene");
		jsonObject.put("scene_id", home_id);
		return jsonObject.toString();
	}

	public static String tempRequest()
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "get_temp");
		return jsonObject.toString();
	}

	public static String buildAddStartRequest(int config_type)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_add_start");
		jsonObject.put("type", config_type);
		return jsonObject.toString();
	}

	public static String buildAddStopRequest()
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_add_stop");
		return jsonObject.toString();
	}

	public static String buildSmartDeviceDeleteRequest(String did)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_delete");
		jsonObject.put("did", did);
		return jsonObject.toString();
	}

	public static String renameDeviceRequest(String did, String snBuilder)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_rename");
		jsonObject.put("did", did);
		jsonObject.put("name", snBuilder);
		return jsonObject.toString();
	}

	public static String setDevicePosRequest(String did, String position, String uuid)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_set_pos");
		jsonObject.put("did", did);
		jsonObject.put("pos", position);
		jsonObject.put("pos_name", uuid);
		return jsonObject.toString();
	}

	public static String setDeviceTypeRequest(String did, int id)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_set_type");
		jsonObject.put("did", did);
		jsonObject.put("type", id);
		return jsonObject.toString();
	}

	public static String setDevicePushRequest(String did, int device_type)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "sh_dev_set_push");
		jsonObject.put("did", did);
		jsonObject.put("push", Integer.valueOf(device_type));
		return jsonObject.toString();
	}

	public static String setSceneEnableRequest(int sid, int state)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("act", "set_scene_enable");
		jsonObject.put("scene_id", Integer.valueOf(sid));
		jsonObject.put("scene_enable", Integer.valueOf(state));
		return jsonObject.toString();
	}

	public static YL19Fingerprint parseFingerprint(String jsonData)
	{
		e_2 jsonObject = a_2.s(jsonData);
		int total = jsonObject.N("fgpNum");
		List<YL19Fingerprint.FingerprintItem> items = jsonObject.O("fgpList").Q(YL19Fingerprint.FingerprintItem.class);
		return new YL19Fingerprint(total, items);
	}

	public static YL19FgpAddPercent parseFgpAddPercent(String jsonData)
	{
		e_2 jsonObject = a_2.s(jsonData);
		YL19FgpAddPercent fgpAddPercent = new YL19FgpAddPercent();
		fgpAddPercent.setState(jsonObject.N("state"));
		fgpAddPercent.setPercentage(jsonObject.N("percentage"));
		return fgpAddPercent;
	}

	public static YL19SmartLock parseSmartLock(String jsonData)
	{
		e_2 jsonObject = a_2.s(jsonData);
		YL19SmartLock smartLock = new YL19SmartLock();
		smartLock.setUserName(jsonObject.Q("UserName"));
		smartLock.setProtocolVersion(jsonObject.N("protocolVersion"));
		smartLock.setFwVersion(jsonObject.N("fwVersion"));
		smartLock.setPower(jsonObject.N("power"));
		smartLock.setPreLoseSup(jsonObject.N("preLoseSup"));
		smartLock.setPreLose(jsonObject.N("preLose"));
		smartLock.setBackAdvSup(jsonObject.N("backAdvSup"));
		smartLock.setBackAdv(jsonObject.N("backAdv"));
		smartLock.setBindCloudSup(jsonObject.N("bindCloudSup"));
		smartLock.setBindCloud(jsonObject.N("bindCloud"));
		smartLock.setFgpSup(jsonObject.N("fgpSup"));

		return smartLock;
	}

	public static String buildUserRequest(String userName)
	{
		e_2 jsonObject = new e_2();
		jsonObject.put("action", 0);
		jsonObject.put("from", 0);
		jsonObject.put("control", LockFlags.enabled ? 1006 : 27);
		jsonObject.put("uid", userName);
		return jsonObject.toString();
	}

	public static YL19LockUserListInfo parseLockUserList(String jsonData)
	{
		e_2 jsonObject = a_2.s(jsonData);

		YL19LockUserListInfo lockUserListInfo = new YL19LockUserListInfo();
		lockUserListInfo.setPageNum(jsonObject.N("pageNum"));
		lockUserListInfo.setPageUserNum(jsonObject.N("pageUserNum"));
		lockUserListInfo.setUserAdminMax(jsonObject.N("userAdminMax"));
		lockUserListInfo.setUserAdminCur(jsonObject.N("userAdminCur"));
		lockUserListInfo.setUserNorMax(jsonObject.N("userNorMax"));
		lockUserListInfo.setUserNorCur(jsonObject.N("userNorCur"));

		b_2 jsonArray = jsonObject.O("userList");
		List<YL19LockUserItem> items = jsonArray.Q(YL19LockUserItem.class);
		lockUserListInfo.setLockUserItems(items);

		return lockUserListInfo;
	}

	public static LiteOsState parseLiteOsState(String jsonData)
	{
		LiteOsState liteOsState = a_2.t(jsonData, LiteOsState.class);
		return liteOsState;
	}

	public static String getLid(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.Q("lid");
	}

	public static String getLockPwd(String data)
	{
		e_2 jsonObject = a_2.s(data);
		return jsonObject.Q("lockPwd");
	}

	public static OssConfigBean parseOssConfig(String data)
	{
		OssConfigBean bean = new OssConfigBean();
		try
		{
			e_2 object = a_2.s(data).P("data");

			b_2 jsonarray = object.O("endpoint_list");
			int count = jsonarray.size();
			List<String> endpoints = new ArrayList<>();
			if (count > 0)
				for (int i = 0; i < count; i++)
				{
					endpoints.add(jsonarray.N(i));
				}
			bean.setEndpoint_list(endpoints);

			if (object.containsKey("oss_list"))
			{
				jsonarray = object.O("oss_list");
				count = jsonarray.size();
				List<OssConfigBean.OssBean> ossBeans = new ArrayList<>();
				if (count > 0)
					for (int i = 0; i < count; i++)
					{
						e_2 jsonobject = jsonarray.K(i);
						ossBeans.add(new OssConfigBean.OssBean(jsonobject.Q("bucket_name"), jsonobject.Q("end_point")));
					}
				bean.setOss_list(ossBeans);
			}

			e_2 j = object.P("write");
			String bucket_name = j.Q("bucket_name");
			String end_point = j.Q("end_point");
			bean.setWrite(new OssConfigBean.OssBean(bucket_name, end_point));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			f_2.e(e, "OSS: parseOssBean-->j\uff1a");
		}

		return bean;
	}
}
