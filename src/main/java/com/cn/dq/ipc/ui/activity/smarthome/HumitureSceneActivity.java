/*
 * Edits one temperature-triggered air-conditioner scene on the current camera, the turn-on or
 * turn-off variant chosen by an intent extra. Setup fills temperature lists and pickers, then
 * loads PTZ positions and added IR devices from the database; when the extras mark a scene as
 * existing it is requested over IO control 33307, and notifyData maps the reply, handled from an
 * RxBus event, back into picker indexes. The throttled confirm button validates the picks, looks
 * up an IR key and sends a built HumitureSceneBean the same way. Picker indexes (-1 for none) and
 * the loaded bean are shared by every step.
 */
package com.cn.dq.ipc.ui.activity.smarthome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cn.dq.ipc.R;
import com.cn.dq.ipc.api.JsonParser;
import com.cn.dq.ipc.base.AppConfig;
import com.cn.dq.ipc.base.AppManager;
import com.cn.dq.ipc.base.BaseActivity;
import com.cn.dq.ipc.base.BaseApplicationLike;
import com.cn.dq.ipc.base.ErrorType;
import com.cn.dq.ipc.base.TimeOutHandlerCallback;
import com.cn.dq.ipc.base.baserx.RxBus;
import com.cn.dq.ipc.bean.Camera;
import com.cn.dq.ipc.bean.HumitureSceneBean;
import com.cn.dq.ipc.bean.ISmartHomeResult;
import com.cn.dq.ipc.bean.SendIRBean;
import com.cn.dq.ipc.db.AddedIRData;
import com.cn.dq.ipc.db.AirConditionIRData;
import com.cn.dq.ipc.db.DBHelper;
import com.cn.dq.ipc.db.PtzPosition;
import com.cn.dq.ipc.util.ListUtil;
import com.cn.dq.ipc.util.PreferencesUtils;
import com.cn.dq.ipc.util.SnackbarUtils;
import com.cn.dq.ipc.widget.SwitchView;
import com.cn.dq.ipc.widget.popupWindow.ExclusiveChoosePopupWindow;
import com.cn.dq.ipc.widget.popupWindow.ScenePopupView;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOCtrlListener;
import com.tutk.IOTC.IOCtrlSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HumitureSceneActivity extends BaseActivity implements
		TimeOutHandlerCallback, IOCtrlListener {

	/**
	 * Also serves as the intent extra key for the scene id, read in initData.
	 */
	public static final String TAG = "CameraHumitureSceneAct";
	/**
	 * Intent extra key for the existence flag; a value of -1 (no bundle) or DOES_NOT_SCENE_EXIST
	 * means there is no saved scene to fetch.
	 */
	public static final String SCENE_EXIST = "sceneExist";
	/**
	 * Timeout type passed to openLoadingTimeoutHandler and matched again in timeOutHandler.
	 */
	private final int typeHumitureScene = 0;
	/**
	 * Compared against sceneId; the class also uses OFF_SCENE as a plain zero for loop starts,
	 * airQuantity and the mode sent for a turn-off scene.
	 */
	private static final int OFF_SCENE = 0;
	private static final int ON_SCENE = 1;
	private static final int DOES_NOT_SCENE_EXIST = 3;
	/**
	 * Sentinel for every picker index below, meaning nothing is selected yet.
	 */
	private static final int M_POSITION = -1;
	private int sceneId;
	/**
	 * Mirrors the linkage switch, 1 on and 0 off, and is sent as the scene's enable field.
	 */
	private int linkageStatus = 0;
	private int sceneExist = -1;
	private ExclusiveChoosePopupWindow ariConditionPtzPositionPopView;
	private ExclusiveChoosePopupWindow airConditionNamePopView;
	private ScenePopupView triggerConditionPopView, performActionPopView;
	/**
	 * Filled in the same order as mAddedIRDataList, so airConditionNameSelectPos indexes both
	 * lists.
	 */
	private List<String> airConditionNameList = new ArrayList<>();
	private List<String> triggerConditionList = new ArrayList<>();
	private List<String> triggerConditionTemperatureList = new ArrayList<>();
	private List<String> performActionTemperatureList = new ArrayList<>();
	private List<PtzPosition> ptzPositionList = new ArrayList<>();
	private List<String> performActionModeList = new ArrayList<>();
	private List<AddedIRData> mAddedIRDataList = new ArrayList<>();
	/**
	 * Each index points into its matching list and stays -1 until a picker or a loaded scene sets
	 * it; getHumitureSceneBean reads the lists at these indexes.
	 */
	private int ptzSelectPos = M_POSITION, airConditionNameSelectPos = M_POSITION, triggerConditionPos = M_POSITION, triggerConditionTemperaturePos = M_POSITION,
			mPerformActionTemperaturePos = M_POSITION, mPerformActionModePos = M_POSITION;
	/**
	 * Tells hint whether a null result belongs to a get or a set; it is updated just before each
	 * request is sent.
	 */
	private String requestType = "get_scene_resp";
	/**
	 * Holds the air name, IR key, IR id and position loaded from the camera, used as fallbacks
	 * when the user makes no new pick; the air picker also writes the air name here.
	 */
	private HumitureSceneBean mHumitureSceneBean = new HumitureSceneBean();
	/**
	 * Action label rebuilt from the loaded scene; confirmScene compares the current picks against
	 * it to decide whether the loaded IR key may be reused.
	 */
	private String mPerformActionText = "";
	/**
	 * Resolved in initTemperatureList to the Celsius or Fahrenheit constant and read by every
	 * parse and conversion helper.
	 */
	private int temperatureUnit = -1;

	@BindView(R.id.scene_linkage_switch)
	SwitchView sceneLinkageSwitch;

	@BindView(R.id.title_bar_title_tv)
	TextView titleBarTitleTv;
	@BindView(R.id.tv_select_linkage_air)
	TextView tvSelectLinkageAir;
	@BindView(R.id.rl_perform_action)
	RelativeLayout rlPerformAction;
	@BindView(R.id.tv_triggering_condition)
	TextView tvTriggeringCondition;
	@BindView(R.id.tv_perform_action)
	TextView tvPerformAction;
	@BindView(R.id.tv_linkage_position)
	TextView tvLinkagePosition;
	@BindView(R.id.humiture_scene_set_btn)
	TextView humitureSceneSetBtn;

	private Camera mCamera;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_humiture_scene;
	}

	@Override
	protected void initView() {
		// The listener registered here is removed in onDestroy.
		mCamera = BaseApplicationLike.getInstance().getCurCamera();
		mCamera.registerIOTCListener(this);
		setRxClick();
		sceneLinkageSwitch.setOnStateChangedListener(sceneLinkageChangedListener);
		// Runs before the popup views are built so the temperature lists they receive are already
		// filled.
		initTemperatureList();
		initTrigCondPopView();
		initPerformActionPopView();
	}

	@Override
	protected void initData() {
		// Hidden either in the getAirList callback when no scene needs loading or when the scene
		// reply or a failure arrives.
		showLoading();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 for a missing key, so an absent extra yields the turn-off
			// scene.
			sceneId = bundle.getInt(TAG);
			sceneExist = bundle.getInt(SCENE_EXIST);
			if (sceneId == OFF_SCENE) {
				titleBarTitleTv.setText(getText(R.string.smart_home_air_conditioning_off));
				// A turn-off scene has no selectable action, so the label is fixed and its
				// drawables are cleared.
				tvPerformAction.setText(getText(R.string.record_setting_close_record));
				tvPerformAction.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
			} else {
				titleBarTitleTv.setText(getText(R.string.smart_home_air_conditioning_on));
			}
			Logger.d(TAG + "-------initData------sceneId = " + sceneId + ", sceneExist = " + sceneExist);
		}
		// Both loads run on the io scheduler independently, so their main-thread callbacks may
		// arrive in either order.
		getPtzPosition();
		getAirList();
	}

	private void setRxClick() {
		// throttleFirst drops repeated taps within two seconds so one press sends one request.
		RxView.clicks(humitureSceneSetBtn)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						confirmScene();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so onBackPressed can finish this activity through AppManager.
		AppManager.getAppManager().addActivity(this);
		registerRxBus();
	}

	private void registerRxBus() {
		// Results that isCallbackTypeTimeout flags are not handled here; a success state goes to
		// notifyData and any other state shows a get or set failure based on the result's type.
		mRxManager.on("event_camera_smart_home_data", new Action1<ISmartHomeResult>() {
			@Override
			public void call(ISmartHomeResult iSmartHomeResult) {
				if (!isFinishing()) {
					Logger.d(TAG + "-------iSmartHomeResult = " + iSmartHomeResult.toString());
					if (iSmartHomeResult != null) {
						int setRet = iSmartHomeResult.getStateType();
						if (!isCallbackTypeTimeout(setRet)) {
							if (setRet == AppConfig.SMART_HOME_STATE_SUCCESS) {
								notifyData(iSmartHomeResult);
							} else {
								hint(iSmartHomeResult.getType());
							}
						}
					} else {
						// With no result to read, the type of the request in flight decides which
						// failure message appears.
						hint(requestType);
					}
				}
			}
		}, this);
	}

	private void initTrigCondPopView() {
		// The resource array is the condition column and the Celsius or Fahrenheit list the
		// temperature column; the chosen condition index is sent as is.
		triggerConditionList = getArrayResList(R.array.air_temperature_conditions);
		triggerConditionPopView = new ScenePopupView(this, triggerConditionList, triggerConditionTemperatureList);
		triggerConditionPopView.setTagTxt(getString(R.string.smart_home_triggering_condition));
		triggerConditionPopView.setOnClickListener(new ScenePopupView.OnClickListener() {
			@Override
			public void onClick(int condPosition, int tempPos) {
				// Both indexes are range-checked before use; the label is the condition text
				// followed by the temperature text, such as a condition plus "25℃".
				if (condPosition >= 0 && tempPos >= 0  && condPosition < triggerConditionList.size() && tempPos < triggerConditionTemperatureList.size()) {
					triggerConditionPos = condPosition;
					triggerConditionTemperaturePos = tempPos;
					tvTriggeringCondition
							.setText(triggerConditionList.get(condPosition).
									concat(triggerConditionTemperatureList.get(tempPos)));
				}
			}
		});
	}

	private void initPerformActionPopView() {
		performActionModeList = getArrayResList(R.array.air_mode);
		performActionPopView = new ScenePopupView(this, performActionModeList, performActionTemperatureList);
		performActionPopView.setTagTxt(getString(R.string.smart_home_perform_action));
		performActionPopView.setOnClickListener(new ScenePopupView.OnClickListener() {
			@Override
			public void onClick(int modePosition, int tempPos) {
				// Same check and label building as the trigger picker, for the mode and target
				// temperature of a turn-on scene.
				if (modePosition >= 0 && tempPos >= 0  && modePosition < performActionModeList.size() && tempPos < performActionTemperatureList.size()) {
					mPerformActionModePos = modePosition;
					mPerformActionTemperaturePos = tempPos;
					tvPerformAction
							.setText(performActionModeList.get(modePosition).
									concat(performActionTemperatureList.get(tempPos)));
				}
			}
		});
	}

	/**
	 * Called only after positions were loaded and the list is non-empty; the menu shows the
	 * position names in list order.
	 */
	private void initLinkPositionPopView() {
		List<String> airConditionPtzPosNameList = new ArrayList<>();
		for (PtzPosition ptz : ptzPositionList) {
			airConditionPtzPosNameList.add(ptz.getPositionName());
		}
		ariConditionPtzPositionPopView = new ExclusiveChoosePopupWindow(this, airConditionPtzPosNameList, airConditionPtzPosNameList.size());
		ariConditionPtzPositionPopView.setTagTxt(getString(R.string.smart_home_air_conditioning_location));
		ariConditionPtzPositionPopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
			@Override
			public void onItemClick(int position) {
				ariConditionPtzPositionPopView.dismiss();
				// The popup is dismissed first so even an out-of-range click closes it without
				// changing the selection.
				if (position >= 0 && position < ptzPositionList.size()) {
					ptzSelectPos = position;
					tvLinkagePosition.setText(ptzPositionList.get(position).getPositionName());
				}
			}
		});
	}

	private void initSelectLinkAirPopView() {
		airConditionNamePopView = new ExclusiveChoosePopupWindow(this, airConditionNameList, airConditionNameList.size());
		airConditionNamePopView.setTagTxt(getString(R.string.smart_home_linked_air_conditioning));
		airConditionNamePopView.setOnEventListener(new ExclusiveChoosePopupWindow.onEventListener() {
			@Override
			public void onItemClick(int position) {
				airConditionNamePopView.dismiss();
				if (position >= 0 && position < airConditionNameList.size()) {
					airConditionNameSelectPos = position;
					// Storing the name in the shared bean lets prepareForHumitureScene and the
					// built scene see it.
					mHumitureSceneBean.setAirName(airConditionNameList.get(position));
					tvSelectLinkageAir.setText(airConditionNameList.get(position));
				}
			}
		});
	}

	private List<String> getArrayResList(int arraysResId) {
		// Arrays.asList returns a fixed-size view of the resource array, so these lists must not
		// be added to.
		return Arrays.asList(getResources().getStringArray(arraysResId));
	}

	/**
	 * Fills the temperature choices in the unit stored in the preferences
	 * (0 = Celsius, 1 = Fahrenheit).
	 */
	private void initTemperatureList() {
		// Any stored value other than the two unit constants falls back to Celsius.
		temperatureUnit = PreferencesUtils.getInt(this,
				"temperature_unit", AppConfig.TEMP_UNIT_C);
		if (temperatureUnit != AppConfig.TEMP_UNIT_C && temperatureUnit != AppConfig.TEMP_UNIT_F) {
			temperatureUnit = AppConfig.TEMP_UNIT_C;
		}
		if (temperatureUnit == AppConfig.TEMP_UNIT_C) {
			// Celsius trigger choices run 1 to 50, so an index is the temperature minus one;
			// notifyData relies on this, e.g. 25 ℃ sits at index 24.
			for (int temperature = 1; temperature <= 50; temperature++) {
				triggerConditionTemperatureList.add(temperature + "℃");
			}
			for (int pActionTemp = 16; pActionTemp <= 30; pActionTemp++) {
				performActionTemperatureList.add(pActionTemp + "℃");
			}
		} else {
			// Fahrenheit trigger choices run 34 to 123, so an index is the temperature minus 34;
			// 77 ℉ sits at index 43.
			for (int temperature = 34; temperature <= 123; temperature++) {
				triggerConditionTemperatureList.add(temperature + "℉");
			}
			for (int pActionTemp = 64; pActionTemp <= 87; pActionTemp++) {
				performActionTemperatureList.add(pActionTemp + "℉");
			}
		}
	}

	private void getAirList() {
		// Query runs on the io scheduler and the result is handled on the main thread.
		Observable.just(1)
				.observeOn(Schedulers.io())
				.map(new Func1<Integer, List<AddedIRData>>() {
					@Override
					public List<AddedIRData> call(Integer integer) {
						return DBHelper.getInstance()
								.getAddedIrDataByUid(BaseApplicationLike.getInstance().getCurCamera().getUid());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<AddedIRData>>() {
					@Override
					public void call(List<AddedIRData> addedIRDataList) {
						// Each device is named by brand and model joined without a space.
						mAddedIRDataList.addAll(addedIRDataList);
						if (!ListUtil.isEmpty(addedIRDataList)) {
							for (AddedIRData addedIRData : addedIRDataList) {
								airConditionNameList.add(addedIRData.getBrandName()
										.concat(addedIRData.getIrModel()));
								Logger.d(TAG + "-------addedIRData = " + addedIRData);
							}
							// The picker exists only when devices exist; otherwise UIClick shows a
							// hint instead.
							initSelectLinkAirPopView();
						}
						// With nothing to load the placeholders are shown and loading stops;
						// otherwise loading stays visible until the camera replies.
						if (sceneExist == -1 || sceneExist == DOES_NOT_SCENE_EXIST) {
							hideLoading();
							setUIStatus();
						} else {
							getHumitureScene(sceneId);
						}
					}
				});
	}

	private void getPtzPosition() {
		Observable.just(1)
				.observeOn(Schedulers.io())
				.map(new Func1<Integer, List<PtzPosition>>() {
					@Override
					public List<PtzPosition> call(Integer integer) {
						return DBHelper.getInstance()
								.getPtzPositionByUUID(BaseApplicationLike.getInstance().getCurCamera().getUid());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<PtzPosition>>() {
					@Override
					public void call(List<PtzPosition> ptzPositions) {
						ptzPositionList.clear();
						ptzPositionList.addAll(ptzPositions);
						if (!ListUtil.isEmpty(ptzPositionList)) {
							initLinkPositionPopView();
						}
					}
				});
	}

	private void getHumitureScene(int id) {
		// Set before sending so a null result is reported as a get failure.
		requestType = "get_scene_resp";
		if (mCamera != null) {
			// Get and set both use control type 33307; sendIoCtrlSuccess and sendIoCtrlFailed tell
			// them apart by the payload text.
			mCamera.sendIOCtrl(33307,
					AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(JsonParser.packageSmartHomeGetScene(id)));
		}
	}

	/**
	 * Does nothing unless validation passes; the IR data lookup runs on the io scheduler and the
	 * send decision on the main thread.
	 */
	private void confirmScene() {
		if (prepareForHumitureScene()) {
			showLoading();
			Observable.just(1)
					.observeOn(Schedulers.io())
					.map(new Func1<Integer, AirConditionIRData>() {
						@Override
						public AirConditionIRData call(Integer integer) {
							// With no device picked the lookup yields null, which sends the flow
							// to the fallback branches below.
							return airConditionNameSelectPos >= 0 ? DBHelper.getInstance()
									.getAirConditionIRById(
											mAddedIRDataList.get(airConditionNameSelectPos).getIrId_Uid()) : null;
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<AirConditionIRData>() {
						@Override
						public void call(AirConditionIRData airConditionIRData) {
							Logger.d(TAG + "setHumitureScene---airConditionIRData : " + airConditionIRData);
							// Converts the zero-based mode index to the mode number; with nothing
							// picked, -1 becomes 0.
							int mode = mPerformActionModePos + 1;
							if (airConditionIRData != null) {
								SendIRBean sendIRBean;
								// A turn-off scene always uses the "off" key, while a turn-on
								// scene needs a key matching mode and temperature.
								if (sceneId == OFF_SCENE) {
									sendIRBean = JsonParser.parseIRData(
											airConditionIRData.getRcCommand(), "off");
								} else {
									sendIRBean = getSendIRBean(airConditionIRData, mode);
								}
								if (sendIRBean != null) {
									setHumitureScene(getHumitureSceneBean(sendIRBean.getKeySrc(), mode));
								} else {
									hideLoading();
									showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
								}
							} else if (linkageStatus == 0) {
								setHumitureScene(getHumitureSceneBean("", mode));
							} else if (!TextUtils.isEmpty(mHumitureSceneBean.getAirName())) {
								// Without fresh IR data the loaded key is reused only for an
								// unchanged action: the label built from the picked mode and
								// temperature must equal mPerformActionText.
								if (sceneId != OFF_SCENE &&
										(mPerformActionModePos < 0 || mPerformActionTemperaturePos < 0
												|| !mPerformActionText
												.equals(performActionModeList.get(mPerformActionModePos)
														.concat(performActionTemperatureList.get(mPerformActionTemperaturePos))))) {
									hideLoading();
									SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_add_air_conditioning_equipment))
											.danger().show();
								} else {
									setHumitureScene(getHumitureSceneBean("", mode));
								}
							} else {
								hideLoading();
								showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
							}
						}
					});
		}
	}

	private void setHumitureScene(HumitureSceneBean humitureSceneBean) {
		// Marks the in-flight request as a set so a null result reports a set failure.
		requestType = "set_scene_resp";
		String humitureScene = JsonParser.packageSmartHomeSetScene(humitureSceneBean);
		Logger.d(TAG + "setHumitureScene---humitureScene : " + humitureScene);
		if (mCamera != null) {
			mCamera.sendIOCtrl(33307,
					AVIOCTRLDEFs.parseSMsgAVIoctrlSmartHome(humitureScene));
		}
	}

	/**
	 * Checks that a trigger has been chosen and, for an enabled linkage, everything else it
	 * needs, showing a hint for the first missing item.
	 */
	private boolean prepareForHumitureScene() {
		// The trigger check always applies; the remaining checks run only while linkage is on.
		boolean ready = true;
		if (triggerConditionPos == M_POSITION || triggerConditionTemperaturePos == M_POSITION) {
			SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_select_the_trigger_condition))
					.danger().show();
			return false;
		}
		if (linkageStatus != 0) {
			// Loaded IR id, key and name let the scene pass without a new device pick; otherwise
			// devices must exist and one must be picked.
			if (TextUtils.isEmpty(mHumitureSceneBean.getIrId_Uid())
					|| TextUtils.isEmpty(mHumitureSceneBean.getIrKey())
					|| TextUtils.isEmpty(mHumitureSceneBean.getAirName())) {
				if (ListUtil.isEmpty(mAddedIRDataList)) {
					SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_add_air_conditioning_equipment))
							.danger().show();
					return false;
				} else if (airConditionNameSelectPos == M_POSITION) {
					SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_select_linkage_air_conditioner))
							.danger().show();
					return false;
				}
			}
			if (triggerConditionPos == M_POSITION || triggerConditionTemperaturePos == M_POSITION) {
				SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_select_the_trigger_condition))
						.danger().show();
				ready = false;
			} else if (sceneId == ON_SCENE && (mPerformActionTemperaturePos == M_POSITION || mPerformActionModePos == M_POSITION)) {
				SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_select_the_action))
						.danger().show();
				ready = false;
			} else if (TextUtils.isEmpty(mHumitureSceneBean.getPos())
					|| TextUtils.isEmpty(mHumitureSceneBean.getPosName())) {
				if (ListUtil.isEmpty(ptzPositionList)) {
					SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_home_add_pan_tilt_position))
							.danger().show();
					ready = false;
				} else if (ptzSelectPos == M_POSITION) {
					SnackbarUtils.Short(rlPerformAction, getString(R.string.smart_lock_select_location))
							.danger().show();
					ready = false;
				}
			}
		}
		return ready;
	}

	/**
	 * Builds a fresh bean from the current picks, preferring new selections and falling back to
	 * the loaded bean's position, IR id and key; it expects triggerConditionTemperaturePos to be
	 * valid, which prepareForHumitureScene checks.
	 */
	private HumitureSceneBean getHumitureSceneBean(String keySrc, int mode) {
		Logger.d(TAG + "getHumitureSceneBean---ketSrc : " + keySrc);
		HumitureSceneBean humitureSceneBean = new HumitureSceneBean();
		humitureSceneBean.setId(sceneId);
		// Temperatures are always sent in Celsius: "77℉" parses to 77 and converts to (77-32)*5/9
		// = 25.
		humitureSceneBean.setTemperature(fahrenheitToCelsius(getSplitTemperature(
				triggerConditionTemperatureList.get(triggerConditionTemperaturePos))));
		humitureSceneBean.setCondition(triggerConditionPos);
		if (sceneId == ON_SCENE) {
			humitureSceneBean.setMode(mode);
			if (mPerformActionTemperaturePos >= 0) {
				humitureSceneBean.setConditionTemperature(fahrenheitToCelsius(getSplitTemperature(
						performActionTemperatureList.get(mPerformActionTemperaturePos))));
			} else {
				humitureSceneBean.setConditionTemperature(0);
			}
		} else {
			// Turn-off scenes send mode 0 and target temperature 0.
			humitureSceneBean.setMode(OFF_SCENE);
			humitureSceneBean.setConditionTemperature(0);
		}
		String pos, posName, irId_Uid, ketSrc;
		if (ptzSelectPos >= 0) {
			// The (int) casts drop any fraction of the stored PTZ values before they are joined
			// with underscores.
			PtzPosition selectPtzPosition = ptzPositionList.get(ptzSelectPos);
			// vertical_stepV_horizontal_stepH
			pos = (int) selectPtzPosition.getSdVertical() + "_"
					+ (int) selectPtzPosition.getSdStepV() + "_"
					+ (int) selectPtzPosition.getSdHorizontal() + "_"
					+ (int) selectPtzPosition.getSdStepH();
			posName = selectPtzPosition.getPositionName();
		} else {
			pos = mHumitureSceneBean.getPos();
			posName = mHumitureSceneBean.getPosName();
		}
		if (airConditionNameSelectPos >= 0) {
			irId_Uid = mAddedIRDataList.get(airConditionNameSelectPos).getIrId_Uid();
		} else {
			irId_Uid = mHumitureSceneBean.getIrId_Uid();
		}
		// An empty key from confirmScene means the loaded key is sent.
		if (TextUtils.isEmpty(keySrc)) {
			ketSrc = mHumitureSceneBean.getIrKey();
		} else {
			ketSrc = keySrc;
		}
		humitureSceneBean.setPos(pos);
		humitureSceneBean.setPosName(posName);
		humitureSceneBean.setIrId_Uid(irId_Uid);
		humitureSceneBean.setIrKey(ketSrc);
		humitureSceneBean.setEnable(linkageStatus);
		humitureSceneBean.setAirName(mHumitureSceneBean.getAirName());
		return humitureSceneBean;
	}

	/**
	 * Strips the unit symbol and parses the number, so "25℃" gives 25; text without a leading
	 * integer throws NumberFormatException.
	 */
	private int getSplitTemperature(String temperatureListItem) {
		return Integer.valueOf(
				temperatureListItem.split(temperatureUnit == AppConfig.TEMP_UNIT_C ? "℃" : "℉")[0]);
	}

	private void hint(String type) {
		hideLoading();
		// Any type other than the get reply is reported as a set failure.
		if (type.equals("get_scene_resp")) {
			showShortToast(R.string.get_failed);
		} else {
			showShortToast(R.string.set_failed);
		}
	}

	private void notifyData(ISmartHomeResult iSmartHomeResult) {
		// A get reply restores the form; a set reply confirms success and closes the screen.
		if (iSmartHomeResult.getType().equals("get_scene_resp")) {
			hideLoading();
			HumitureSceneBean humitureSceneBean = JsonParser.
					parseHumitureScene(iSmartHomeResult.getJsonData());
			if (humitureSceneBean != null) {
				Logger.d(TAG + "---notifyData---humitureSceneBean : " + humitureSceneBean.toString());
				// Copied first so notifySelectAirData and the fallbacks in getHumitureSceneBean
				// see the loaded values.
				mHumitureSceneBean.setAirName(humitureSceneBean.getAirName());
				mHumitureSceneBean.setIrKey(humitureSceneBean.getIrKey());
				mHumitureSceneBean.setIrId_Uid(humitureSceneBean.getIrId_Uid());
				mHumitureSceneBean.setPos(humitureSceneBean.getPos());
				mHumitureSceneBean.setPosName(humitureSceneBean.getPosName());
				notifySelectAirData(humitureSceneBean.getIrId_Uid());
				if (!ListUtil.isEmpty(triggerConditionList) && !ListUtil.isEmpty(triggerConditionTemperatureList)) {
					triggerConditionPos = humitureSceneBean.getCondition();
					if (temperatureUnit == AppConfig.TEMP_UNIT_C) {
						// Inverts the list layout: Celsius 25 maps to index 24, while in
						// Fahrenheit 25 becomes 77 and index 77-34 = 43.
						triggerConditionTemperaturePos = humitureSceneBean.getTemperature() - 1;
					} else {
						triggerConditionTemperaturePos = centigrade2Fahrenheit(humitureSceneBean.getTemperature()) - 34;
					}
					Logger.d(TAG + "---notifyData---triggerConditionTemperaturePos : " + triggerConditionTemperaturePos);
					String condition;
					// Only condition indexes 0 and 1 with a non-negative temperature index produce
					// a label; anything else shows the placeholder.
					if ((triggerConditionPos == 0 || triggerConditionPos == 1) && triggerConditionTemperaturePos >= 0) {
						condition = triggerConditionList.get(triggerConditionPos);
						condition = condition.concat(triggerConditionTemperatureList.get(triggerConditionTemperaturePos));
					} else {
						condition = getString(R.string.please_select);
					}
					Logger.d(TAG + "---notifyData---condition : " + condition);
					tvTriggeringCondition.setText(condition);
					if (triggerConditionPopView != null) {
						triggerConditionPopView.notifyWheelPickerData(triggerConditionPos);
						triggerConditionPopView.notifyTempWPickerData(triggerConditionTemperaturePos);
					}

				}
				if (sceneId == ON_SCENE && !ListUtil.isEmpty(performActionModeList)) {
					// Modes 1 to 5 map to picker indexes 0 to 4; any other value leaves the mode
					// unselected and the label at the placeholder.
					switch (humitureSceneBean.getMode()) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							mPerformActionModePos = humitureSceneBean.getMode() - 1;
							mPerformActionText = performActionModeList.get(mPerformActionModePos);
							if (performActionPopView != null) {
								performActionPopView.notifyWheelPickerData(mPerformActionModePos);
							}
							break;
						default:
							mPerformActionText = getString(R.string.please_select);
							break;
					}
					int conditionTemperature = humitureSceneBean.getConditionTemperature();
					// The stored target is Celsius, so each list entry is converted and the first
					// match wins; in Fahrenheit both 77 and 78 convert to 25, so index 13 (77 ℉)
					// is chosen.
					if (conditionTemperature >= 16 && conditionTemperature <= 30) {
						for (int position = OFF_SCENE; position < performActionTemperatureList.size(); position++) {
							String temperature = performActionTemperatureList.get(position);
							int intTemperature = getSplitTemperature(temperature);
							if (fahrenheitToCelsius(intTemperature) == conditionTemperature) {
								mPerformActionTemperaturePos = position;
								break;
							}
						}
						// The temperature is appended only when both parts were found, so
						// mPerformActionText matches the label confirmScene rebuilds.
						if (mPerformActionModePos != M_POSITION && mPerformActionTemperaturePos != M_POSITION) {
							mPerformActionText += performActionTemperatureList.get(mPerformActionTemperaturePos);
						}
						if (mPerformActionTemperaturePos != M_POSITION && performActionPopView != null) {
							performActionPopView.notifyTempWPickerData(mPerformActionTemperaturePos);
						}
						tvPerformAction.setText(mPerformActionText);
					}
				}
				if (!ListUtil.isEmpty(ptzPositionList)) {
					// Positions are matched by name and the first equal name is selected.
					for (int position = OFF_SCENE; position < ptzPositionList.size(); position++) {
						String posName = ptzPositionList.get(position).getPositionName();
						if (posName.equals(humitureSceneBean.getPosName())) {
							ptzSelectPos = position;
							if (ariConditionPtzPositionPopView != null) {
								ariConditionPtzPositionPopView.notifyDataSetChanged(ptzSelectPos);
							}
							break;
						}
					}
					if (ptzSelectPos == M_POSITION) {
						tvLinkagePosition.setText(getText(R.string.please_select));
					}
				} else {
					tvLinkagePosition.setText(getText(R.string.smart_home_add_pan_tilt_position));
				}
				// A loaded position name is shown even when no saved position matched it.
				if (!TextUtils.isEmpty(mHumitureSceneBean.getPosName())) {
					tvLinkagePosition.setText(mHumitureSceneBean.getPosName());
				}
				// linkageStatus is set directly as well as through the switch state.
				linkageStatus = humitureSceneBean.getEnable();
				sceneLinkageSwitch.toggleSwitch(humitureSceneBean.getEnable() == 1);
			}
		} else if (iSmartHomeResult.getType().equals("set_scene_resp")) {
			hideLoading();
			showShortToast(R.string.set_success);
			onBackPressed();
		}
	}

	private void notifySelectAirData(final String irId_Uid) {
		// With no loaded name the label depends on whether devices exist and an id was loaded;
		// with a name it is shown at once and then refined below.
		if (TextUtils.isEmpty(mHumitureSceneBean.getAirName())) {
			if (ListUtil.isEmpty(mAddedIRDataList)) {
				tvSelectLinkageAir.setText(getText(R.string.smart_home_add_air_conditioning_equipment));
				return;
			} else {
				if (TextUtils.isEmpty(irId_Uid)) {
					tvSelectLinkageAir.setText(getText(R.string.please_select));
					return;
				}
			}
		} else {
			tvSelectLinkageAir.setText(mHumitureSceneBean.getAirName());
		}
		Observable.just(1)
				.observeOn(Schedulers.io())
				.map(new Func1<Integer, AddedIRData>() {
					@Override
					public AddedIRData call(Integer integer) {
						// The device is looked up by id on the io scheduler, then its index is
						// found by comparing ids in mAddedIRDataList.
						return DBHelper.getInstance().getAddedIrDataByKey(irId_Uid);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<AddedIRData>() {
					@Override
					public void call(AddedIRData addedIRData) {
						Logger.d(TAG + "notifySelectAirData---addedIRData : " + addedIRData);
						if (addedIRData != null) {
							for (int i = OFF_SCENE; i < mAddedIRDataList.size(); i++) {
								if (addedIRData.getIrId_Uid().equals(mAddedIRDataList.get(i).getIrId_Uid())) {
									airConditionNameSelectPos = i;
									// Unlike getAirList, this label joins brand and model with a
									// space.
									String airName = addedIRData.getBrandName()
											.concat(" ").concat(addedIRData.getIrModel());
									tvSelectLinkageAir.setText(airName);
									if (airConditionNamePopView != null) {
										airConditionNamePopView
												.notifyDataSetChanged(airConditionNameSelectPos);
									}
									break;
								}
							}
							// The placeholder appears only when no index was found and no loaded
							// name is already shown.
							if (airConditionNameSelectPos == M_POSITION
									&& TextUtils.isEmpty(mHumitureSceneBean.getAirName())) {
								tvSelectLinkageAir.setText(getText(R.string.please_select));
							}
						}
					}
				});
	}

	/**
	 * Looks up the IR key for the chosen mode and temperature; the key name
	 * format depends on the IR data version (1 or 3).
	 */
	private SendIRBean getSendIRBean(AirConditionIRData iRData, int mode) {
		SendIRBean sendIRBean = null;
		Logger.d(TAG + "getSendIRBean---iRData.getVersion() : " + iRData.getVersion());
		Logger.d(TAG + "getSendIRBean---mode : " + mode);
		Logger.d(TAG + "getSendIRBean---mPerformActionTemperaturePos : " + mPerformActionTemperaturePos);
		// Without a target temperature no key is built and null is returned, which confirmScene
		// reports as a set failure.
		if (mPerformActionTemperaturePos < 0) {
			return null;
		}
		if (iRData.getVersion() == 1) {
			if (mode == 1) {
				// Version 1 keys are a prefix plus the Celsius target, e.g. mode 1 at 25 gives
				// "ar25"; modes 3 to 5 use fixed keys without a temperature.
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "ar" + fahrenheitToCelsius(getSplitTemperature(
						performActionTemperatureList.get(mPerformActionTemperaturePos))));
			} else if (mode == 2) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "ah" + fahrenheitToCelsius(getSplitTemperature(
						performActionTemperatureList.get(mPerformActionTemperaturePos))));
			} else if (mode == 3) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "aw");
			} else if (mode == 4) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "ad");
			} else if (mode == 5) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "aa");
			}
		} else if (iRData.getVersion() == 3) {
			// airQuantity is always 0 here, so every version 3 key below carries "s0" except mode
			// 4, which uses "s1".
			int airQuantity = OFF_SCENE;
			if (mode == 1) {
				// First tries the full key, e.g. mode 1 at 25 gives "r_s0_25_u0_l0_p0", then the
				// shorter "r_s0_25___p0" when the command holds no match.
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(),
						"r_s" + airQuantity + "_" + fahrenheitToCelsius(getSplitTemperature(
								performActionTemperatureList.get(mPerformActionTemperaturePos))) + "_u0_l0_p0");
				if (sendIRBean == null) {
					sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(),
							"r_s" + airQuantity + "_" + fahrenheitToCelsius(getSplitTemperature(
									performActionTemperatureList.get(mPerformActionTemperaturePos))) + "___p0");
				}
			} else if (mode == 2) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(),
						"h_s" + airQuantity + "_" + fahrenheitToCelsius(getSplitTemperature(
								performActionTemperatureList.get(mPerformActionTemperaturePos))) + "_u0_l0_p0");
				if (sendIRBean == null) {
					sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(),
							"h_s" + airQuantity + "_" + fahrenheitToCelsius(getSplitTemperature(
									performActionTemperatureList.get(mPerformActionTemperaturePos))) + "___p0");
				}
			} else if (mode == 3) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(),
						"w_s" + airQuantity + "_" + fahrenheitToCelsius(getSplitTemperature(
								performActionTemperatureList.get(mPerformActionTemperaturePos))) + "_u0_l0_p0");
				if (sendIRBean == null) {
					sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(),
							"w_s" + airQuantity + "_" + fahrenheitToCelsius(getSplitTemperature(
									performActionTemperatureList.get(mPerformActionTemperaturePos))) + "___p0");
				}
			} else if (mode == 4) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "d_s1__u0_l0_p0");
				if (sendIRBean == null) {
					sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "d_s1____p0");
				}
			} else if (mode == 5) {
				sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "a_s" + airQuantity + "__u0_l0_p0");
				if (sendIRBean == null) {
					sendIRBean = JsonParser.parseIRData(iRData.getRcCommand(), "a_s" + airQuantity + "____p0");
				}
			}
		}
		// Versions other than 1 and 3, and mode numbers outside 1 to 5, leave the bean null.
		Logger.d("getSendIRBean---sendIRBean : " + sendIRBean);
		return sendIRBean;
	}

	/**
	 * Resets every label to the placeholder; the action label of a turn-off scene keeps its fixed
	 * text.
	 */
	private void setUIStatus() {
			tvTriggeringCondition.setText(getText(R.string.please_select));
			if (sceneId == ON_SCENE) {
				tvPerformAction.setText(getText(R.string.please_select));
			}
			tvSelectLinkageAir.setText(getText(R.string.please_select));
			tvLinkagePosition.setText(getText(R.string.please_select));
	}

	@OnClick({R.id.rl_triggering_condition,
			R.id.rl_perform_action,
			R.id.rl_select_linkage_air,
			R.id.rl_linkage_position,
			R.id.title_bar_back_iv})
	public void UIClick(View view) {
		switch (view.getId()) {
			case R.id.rl_triggering_condition:
				if (triggerConditionPopView != null) {
					triggerConditionPopView.showPop(view);
				}
				break;
			case R.id.rl_perform_action:
				// The action picker is disabled for the turn-off scene.
				if (sceneId != OFF_SCENE) {
					if (performActionPopView != null) {
						performActionPopView.showPop(view);
					}
				}
				break;
			case R.id.rl_select_linkage_air:
				if (!ListUtil.isEmpty(airConditionNameList)) {
					if (airConditionNamePopView != null) {
						// Re-highlights the current selection before opening, since a loaded scene
						// may have set it after the popup was built.
						if (airConditionNameSelectPos != M_POSITION) {
							airConditionNamePopView.notifyDataSetChanged(airConditionNameSelectPos);
						}
						airConditionNamePopView.showPop(view);
					}
				} else {
					SnackbarUtils.Short(tvLinkagePosition, getString(R.string.smart_home_add_air_conditioning_equipment))
							.danger().show();
				}
				break;
			case R.id.rl_linkage_position:
				if (!ListUtil.isEmpty(ptzPositionList)) {
					if (ariConditionPtzPositionPopView != null) {
						if (ptzSelectPos != M_POSITION) {
							ariConditionPtzPositionPopView.notifyDataSetChanged(ptzSelectPos);
						}
						ariConditionPtzPositionPopView.showPop(view);
					}
				} else {
					SnackbarUtils.Short(tvLinkagePosition, getString(R.string.no_set_location))
							.danger().show();
				}
				break;
			case R.id.title_bar_back_iv:
				onBackPressed();
				break;
		}
	}

	/**
	 * Keeps linkageStatus in step with the switch and moves the switch to the new state.
	 */
	private SwitchView.OnStateChangedListener sceneLinkageChangedListener = new SwitchView.OnStateChangedListener() {
		@Override
		public void toggleToOn(SwitchView view) {
			linkageStatus = 1;
			view.toggleSwitch(true);
		}

		@Override
		public void toggleToOff(SwitchView view) {
			linkageStatus = 0;
			view.toggleSwitch(false);
		}
	};

	/**
	 * Converts only when the unit is Fahrenheit and returns the value unchanged in Celsius;
	 * integer division truncates, so 64 gives 160/9 = 17.
	 */
	private int fahrenheitToCelsius(int temperature) {
		int celsius = temperature;
		if (temperatureUnit == AppConfig.TEMP_UNIT_F) {
			celsius = (temperature - 32) * 5 / 9;
		}
		Logger.d("--fahrenheitToCelsius--temperature:" + temperature + ", celsius=" + celsius);
		return celsius;
	}

	/**
	 * Always converts, with integer math: 25 gives 77 and 26 gives 234/5 + 32 = 78.
	 */
	private int centigrade2Fahrenheit(int temperature) {
		return (temperature * 9 / 5) + 32;
	}

	@Override
	public void onBackPressed() {
		// Removes the activity from AppManager's tracking before the default back handling.
		AppManager.getAppManager().finishActivity(this);
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sceneLinkageChangedListener = null;
		if (mCamera != null) {
			// Stops camera callbacks from reaching a destroyed activity.
			mCamera.unregisterIOTCListener(this);
		}
	}

	@Override
	public void timeOutHandler(int type) {
		switch (type) {
			case typeHumitureScene:
				// Posts a timeout state with an empty type to the same event registerRxBus listens
				// on.
				RxBus.getInstance().post("event_camera_smart_home_data",
						new ISmartHomeResult("", "", ErrorType.ERROR_TYPE_TIMEOUT));
				break;
		}
	}

	@Override
	public void sendIoCtrlSuccess(IOCtrlSet ioCtrlSet) {
		// Decodes the whole control buffer and trims it so the request kind can be found by
		// substring.
		String data = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length)
				.trim();
		switch (ioCtrlSet.IOCtrlType) {
			case 33307:
				if (data.contains("get_scene")) {
					// runOnUiThread keeps the view update on the main thread whichever thread
					// delivers this callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setUIStatus();
						}
					});
					// Both request kinds start the loading timeout, which timeOutHandler reports
					// if no reply arrives first.
					openLoadingTimeoutHandler(typeHumitureScene, this);
				} else if (data.contains("set_scene")) {
					openLoadingTimeoutHandler(typeHumitureScene, this);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void sendIoCtrlFailed(IOCtrlSet ioCtrlSet) {
		String data = new String(ioCtrlSet.IOCtrlBuf, 0, ioCtrlSet.IOCtrlBuf.length)
				.trim();
		switch (ioCtrlSet.IOCtrlType) {
			case 33307:
				// A failed send reports get or set failure at once, using the same substring test
				// as the success callback.
				if (data.contains("get_scene")) {
					hideLoading();
					showShortToast(R.string.get_failed);
				} else if (data.contains("set_scene")) {
					hideLoading();
					showToastWithImg(R.string.set_failed, R.drawable.ic_toast_failed);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCameraConnectFailed() {
		// Any pending loading indicator is cleared when the camera connection fails.
		hideLoading();
		showShortToast(R.string.device_unconnect);
	}

}
