/*
 * Holds one camera's hardware description, capability flags, media and recording settings, storage
 * figures, network details and library and firmware version values as a flat record. All values
 * enter together through the single constructor, which copies each argument into its field without
 * any check or conversion. Later changes go through individual setters, and reads come from plain
 * getters. toString renders most fields as one labelled line. Apart from construction coming
 * first, no method depends on another or on call order.
 */
package com.cn.dq.ipc.bean;

/**
 * There is no no-argument constructor, so every instance needs all 53 constructor values. A caller
 * with partial data has to pass placeholders such as null or 0 itself.
 */
public class CameraDetail {

	/**
	 * This field is not used in any equality check. The class keeps Object's identity equals and
	 * hashCode, so two records with the same uid are still distinct keys in a hash map.
	 */
	private String uid;

	/**
	 * 硬件版本
	 */
	private String hardwareVersion;
	/**
	 * cpu
	 */
	private String cpu;

	/**
	 * 摄像头型号
	 */
	private String sensor;

	/**
	 * 镜头
	 */
	private String lens;

	/**
	 * DDR型号
	 */
	private int ddrform;


	/**
	 * DDR大小
	 */
	private int ddrsize;

	/**
	 * flashtype
	 */
	private int flashtype;
	/**
	 * flashsize
	 */
	private int flashsize;
	/**
	 * 支持无线或有线
	 */
	private int lan;

	/**
	 * This is kept apart from lan, so both may hold any value at once; neither is checked against
	 * the other.
	 */
	private int wireless;

	/**
	 * WIFI模块
	 */
	private String wifimod;

	/**
	 * 4G模块
	 */
	private String simmod;


	/**
	 * 是否支持PTZ
	 */
	private int ptz;

	/**
	 * 是否支持双向语音
	 */
	private int talk;

	/**
	 * 是否支持扬声器
	 */
	private int speaker;

	/**
	 * 是否支持MIC
	 */
	private int mic;

	/**
	 * 是否有IRCUT
	 */
	private int ircut;

	/**
	 * 是否支持红外
	 */
	private int infrared;

	/**
	 * 是否有光敏电阻
	 */
	private int photoresistors;

	/**
	 * 是否有Button
	 */
	private int button;
	
	/**
	 * 是否有补光灯
	 */
	private int light;
	/**
	 * TF卡类型
	 */
	private int tfcard;

	/**
	 * USB
	 */
	private int usbstorage;

	/**
	 * 产品ID1
	 */
	private int productID1;

	/**
	 * 产品ID2
	 */
	private int productID2;

	/**
	 * The field is declared here, but the constructor takes it as its 45th argument, right after
	 * pushLanguage. The argument order, not the field order, decides which value lands here.
	 */
	private int flashing;
	/**
	 * 软件版本
	 */
	private String softwareVersion;

	/**
	 * 分辨率
	 */
	private int resolution;

	/**
	 * 视频格式
	 */
	private String videoformat;

	/**
	 * 音频格式
	 */
	private String audioformat;

	/**
	 * 质量
	 */
	private int qualitylevel;

	/**
	 * 翻转
	 */
	private int fliplevel;

	/**
	 * 录像
	 */
	private int recordenable;
	/**
	 * SD卡容量
	 */
	private int sdcapacitytotal;

	/**
	 * SD卡剩余容量
	 */
	private int sdcapacityleft;

	/**
	 * 是否开启侦测
	 */
	private int motionenable;
	/**
	 * 侦测灵敏度
	 */
	private int motionsensitivity;

	/**
	 * Network values here are held as text, while CameraIpBean holds its addresses as long
	 * numbers. This class converts neither way.
	 */
	private String ipaddr;

	private String netmask;

	private String gwaddr;

	private String macaddr;

	/**
	 * Stored exactly as given, including an empty or null value. toString wraps it in single
	 * quotes, so a null prints as wifissid='null'.
	 */
	private String wifissid;
	/**
	 * 通讯协议版本号
	 */
	private int protocol;
	/**
	 * 推送语言
	 */
	private String pushLanguage;

	/**
	 * This is an int flag like the capability fields above. It is printed by toString, unlike
	 * IOTCApisVersion, AVApisVersion, fullDuplexVal and WifiDtimStrengthVal, which have accessors
	 * but do not appear in toString output.
	 */
	private int traceEnable;

	/**
	 * Held as text, so the version is kept verbatim with no parsing or comparison done here.
	 */
	private String IOTCApisVersion;

	private String AVApisVersion;

	private int fullDuplexVal;

	/**
	 * Unlike the string version fields, this one is an int. toString prints it under the label MCU
	 * instead of its field name.
	 */
	private int mcuVersion;

	/**
	 * The field name is capitalised, but its accessors are still named getWifiDtimStrengthVal and
	 * setWifiDtimStrengthVal.
	 */
	private int WifiDtimStrengthVal;

	private int p2pVersion;

	/**
	 * Filled from the constructor's last parameter, which is spelled Rssi. The field and the
	 * parameter are distinct names that differ in case.
	 */
	private int rssi;



	/**
	 * Takes 53 positional arguments and stores each in the matching field; nothing is validated or
	 * converted. Many neighbouring parameters share a type, for example ptz, talk, speaker and mic
	 * are all int. Swapping two of them still compiles and only shows up as wrong values at run
	 * time.
	 */
	public CameraDetail(String uid,String hardwareVersion, String cpu, String sensor, String lens, int ddrform, int ddrsize, int flashtype, int flashsize, int lan, int wireless, String wifimod, String simmod, int ptz, int talk, int speaker, int mic, int ircut, int infrared, int photoresistors, int button,int light, int tfcard, int usbstorage, int productID1, int productID2, String softwareVersion, int resolution, String videoformat, String audioformat, int qualitylevel, int fliplevel, int recordenable, int sdcapacitytotal, int sdcapacityleft, int motionenable, int motionsensitivity, String ipaddr, String netmask, String gwaddr, String macaddr, String wifissid, int protocol, String pushLanguage, int flashing,int traceEnable,String IOTCApisVersion,String AVApisVersion,int fullDuplexVal,int mcuVersion,int WifiDtimStrengthVal,int p2pVersion,int Rssi) {
		this.uid = uid;
		this.hardwareVersion = hardwareVersion;
		this.cpu = cpu;
		this.sensor = sensor;
		this.lens = lens;
		this.ddrform = ddrform;
		this.ddrsize = ddrsize;
		this.flashtype = flashtype;
		this.flashsize = flashsize;
		this.lan = lan;
		this.wireless = wireless;
		this.wifimod = wifimod;
		this.simmod = simmod;
		this.ptz = ptz;
		this.talk = talk;
		this.speaker = speaker;
		this.mic = mic;
		this.ircut = ircut;
		this.infrared = infrared;
		this.photoresistors = photoresistors;
		this.button = button;
		this.light = light;
		this.tfcard = tfcard;
		this.usbstorage = usbstorage;
		this.productID1 = productID1;
		this.productID2 = productID2;
		// The value comes from the 45th parameter, placed between pushLanguage and traceEnable in
		// the signature, even though it is assigned here among the product fields.
		this.flashing = flashing;
		this.softwareVersion = softwareVersion;
		this.resolution = resolution;
		this.videoformat = videoformat;
		this.audioformat = audioformat;
		this.qualitylevel = qualitylevel;
		this.fliplevel = fliplevel;
		this.recordenable = recordenable;
		// The total and remaining SD figures are stored independently. Nothing requires
		// sdcapacityleft to be at most sdcapacitytotal.
		this.sdcapacitytotal = sdcapacitytotal;
		this.sdcapacityleft = sdcapacityleft;
		this.motionenable = motionenable;
		this.motionsensitivity = motionsensitivity;
		this.ipaddr = ipaddr;
		this.netmask = netmask;
		this.gwaddr = gwaddr;
		this.macaddr = macaddr;
		this.wifissid = wifissid;
		this.protocol = protocol;
		this.pushLanguage = pushLanguage;
		// Each field needs its own assignment. Dropping one of these lines would leave that field
		// at Java's default, 0 for int or null for String, with no error.
		this.traceEnable = traceEnable;
		this.IOTCApisVersion = IOTCApisVersion;
		this.AVApisVersion = AVApisVersion;
		this.fullDuplexVal = fullDuplexVal;
		this.mcuVersion = mcuVersion;
		this.WifiDtimStrengthVal = WifiDtimStrengthVal;
		this.p2pVersion = p2pVersion;
		// The capitalised parameter Rssi feeds the lower-case field.
		this.rssi = Rssi;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getSensor() {
		return sensor;
	}

	public void setSensor(String sensor) {
		this.sensor = sensor;
	}

	public String getLens() {
		return lens;
	}

	public void setLens(String lens) {
		this.lens = lens;
	}

	public int getDdrform() {
		return ddrform;
	}

	public void setDdrform(int ddrform) {
		this.ddrform = ddrform;
	}

	public int getDdrsize() {
		return ddrsize;
	}

	public void setDdrsize(int ddrsize) {
		this.ddrsize = ddrsize;
	}

	public int getFlashtype() {
		return flashtype;
	}

	public void setFlashtype(int flashtype) {
		this.flashtype = flashtype;
	}

	public int getFlashsize() {
		return flashsize;
	}

	public void setFlashsize(int flashsize) {
		this.flashsize = flashsize;
	}

	public int getLan() {
		return lan;
	}

	public void setLan(int lan) {
		this.lan = lan;
	}

	public int getWireless() {
		return wireless;
	}

	public void setWireless(int wireless) {
		this.wireless = wireless;
	}

	public String getWifimod() {
		return wifimod;
	}

	public void setWifimod(String wifimod) {
		this.wifimod = wifimod;
	}

	public String getSimmod() {
		return simmod;
	}

	public void setSimmod(String simmod) {
		this.simmod = simmod;
	}

	public int getPtz() {
		return ptz;
	}

	public void setPtz(int ptz) {
		this.ptz = ptz;
	}

	public int getTalk() {
		return talk;
	}

	public void setTalk(int talk) {
		this.talk = talk;
	}

	public int getSpeaker() {
		return speaker;
	}

	public void setSpeaker(int speaker) {
		this.speaker = speaker;
	}

	public int getMic() {
		return mic;
	}

	public void setMic(int mic) {
		this.mic = mic;
	}

	public int getIrcut() {
		return ircut;
	}

	public void setIrcut(int ircut) {
		this.ircut = ircut;
	}

	public int getInfrared() {
		return infrared;
	}

	public void setInfrared(int infrared) {
		this.infrared = infrared;
	}

	public int getPhotoresistors() {
		return photoresistors;
	}

	public void setPhotoresistors(int photoresistors) {
		this.photoresistors = photoresistors;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	public int getTfcard() {
		return tfcard;
	}

	public void setTfcard(int tfcard) {
		this.tfcard = tfcard;
	}

	public int getUsbstorage() {
		return usbstorage;
	}

	public void setUsbstorage(int usbstorage) {
		this.usbstorage = usbstorage;
	}

	public int getProductID1() {
		return productID1;
	}

	public void setProductID1(int productID1) {
		this.productID1 = productID1;
	}

	public int getProductID2() {
		return productID2;
	}

	public void setProductID2(int productID2) {
		this.productID2 = productID2;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	/**
	 * Returns the stored int as is; no mapping to a width or height is done here.
	 */
	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public String getVideoformat() {
		return videoformat;
	}

	public void setVideoformat(String videoformat) {
		this.videoformat = videoformat;
	}

	public String getAudioformat() {
		return audioformat;
	}

	public void setAudioformat(String audioformat) {
		this.audioformat = audioformat;
	}

	public int getQualitylevel() {
		return qualitylevel;
	}

	public void setQualitylevel(int qualitylevel) {
		this.qualitylevel = qualitylevel;
	}

	public int getFliplevel() {
		return fliplevel;
	}

	public void setFliplevel(int fliplevel) {
		this.fliplevel = fliplevel;
	}

	public int getRecordenable() {
		return recordenable;
	}

	public void setRecordenable(int recordenable) {
		this.recordenable = recordenable;
	}

	/**
	 * Returns the raw stored int. The class offers no used-space figure; one would be total minus
	 * left, for example 100 and 30 give 70.
	 */
	public int getSdcapacitytotal() {
		return sdcapacitytotal;
	}

	public void setSdcapacitytotal(int sdcapacitytotal) {
		this.sdcapacitytotal = sdcapacitytotal;
	}

	public int getSdcapacityleft() {
		return sdcapacityleft;
	}

	/**
	 * Accepts any int, including a negative value or one above sdcapacitytotal. No check keeps the
	 * two values consistent.
	 */
	public void setSdcapacityleft(int sdcapacityleft) {
		this.sdcapacityleft = sdcapacityleft;
	}

	public int getMotionenable() {
		return motionenable;
	}

	public void setMotionenable(int motionenable) {
		this.motionenable = motionenable;
	}

	public int getMotionsensitivity() {
		return motionsensitivity;
	}

	public void setMotionsensitivity(int motionsensitivity) {
		this.motionsensitivity = motionsensitivity;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getGwaddr() {
		return gwaddr;
	}

	public void setGwaddr(String gwaddr) {
		this.gwaddr = gwaddr;
	}

	public String getMacaddr() {
		return macaddr;
	}

	public void setMacaddr(String macaddr) {
		this.macaddr = macaddr;
	}

	public String getWifissid() {
		return wifissid;
	}

	public void setWifissid(String wifissid) {
		this.wifissid = wifissid;
	}

	/**
	 * This is an int, while CameraCommProtocolVersion stores its protocol value as a long. Moving
	 * a value between them from long to int needs an explicit cast that can truncate.
	 */
	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getPushLanguage() {
		return pushLanguage;
	}

	public void setPushLanguage(String pushLanguage) {
		this.pushLanguage = pushLanguage;
	}

	public int getFlashing() {
		return flashing;
	}

	public void setFlashing(int flashing) {
		this.flashing = flashing;
	}

	public int getTraceEnable() {
		return traceEnable;
	}

	public void setTraceEnable(int traceEnable) {
		this.traceEnable = traceEnable;
	}

	public String getIOTCApisVersion() {
		return IOTCApisVersion;
	}

	public void setIOTCApisVersion(String IOTCApisVersion) {
		this.IOTCApisVersion = IOTCApisVersion;
	}

	public String getAVApisVersion() {
		return AVApisVersion;
	}

	public void setAVApisVersion(String AVApisVersion) {
		this.AVApisVersion = AVApisVersion;
	}

	public int getFullDuplexVal() {
		return fullDuplexVal;
	}

	public void setFullDuplexVal(int fullDuplexVal) {
		this.fullDuplexVal = fullDuplexVal;
	}

	public int getMcuVersion() {
		return mcuVersion;
	}

	public void setMcuVersion(int mcuVersion) {
		this.mcuVersion = mcuVersion;
	}

	public int getWifiDtimStrengthVal() {
		return WifiDtimStrengthVal;
	}

	/**
	 * The lower-case parameter differs from the capitalised field, so the assignment needs no
	 * this.
	 */
	public void setWifiDtimStrengthVal(int wifiDtimStrengthVal) {
		WifiDtimStrengthVal = wifiDtimStrengthVal;
	}

	public int getP2pVersion() {
		return p2pVersion;
	}

	public void setP2pVersion(int p2pVersion) {
		this.p2pVersion = p2pVersion;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}



	/**
	 * Builds one line in which String fields are wrapped in single quotes and ints are printed
	 * bare, for example uid='abc', ptz=1. flashing is listed after pushLanguage, matching the
	 * constructor order rather than the declaration order.
	 */
	@Override
	public String toString() {
		return "CameraDetail{" +
				"uid='" + uid + '\'' +
				", hardwareVersion='" + hardwareVersion + '\'' +
				", cpu='" + cpu + '\'' +
				", sensor='" + sensor + '\'' +
				", lens='" + lens + '\'' +
				", ddrform=" + ddrform +
				", ddrsize=" + ddrsize +
				", flashtype=" + flashtype +
				", flashsize=" + flashsize +
				", lan=" + lan +
				", wireless=" + wireless +
				", wifimod='" + wifimod + '\'' +
				", simmod='" + simmod + '\'' +
				", ptz=" + ptz +
				", talk=" + talk +
				", speaker=" + speaker +
				", mic=" + mic +
				", ircut=" + ircut +
				", infrared=" + infrared +
				", photoresistors=" + photoresistors +
				", button=" + button +
				", light=" + light +
				", tfcard=" + tfcard +
				", usbstorage=" + usbstorage +
				", productID1=" + productID1 +
				", productID2=" + productID2 +
				", softwareVersion='" + softwareVersion + '\'' +
				", resolution=" + resolution +
				", videoformat='" + videoformat + '\'' +
				", audioformat='" + audioformat + '\'' +
				", qualitylevel=" + qualitylevel +
				", fliplevel=" + fliplevel +
				", recordenable=" + recordenable +
				", sdcapacitytotal=" + sdcapacitytotal +
				", sdcapacityleft=" + sdcapacityleft +
				", motionenable=" + motionenable +
				", motionsensitivity=" + motionsensitivity +
				", ipaddr='" + ipaddr + '\'' +
				", netmask='" + netmask + '\'' +
				", gwaddr='" + gwaddr + '\'' +
				", macaddr='" + macaddr + '\'' +
				", wifissid='" + wifissid + '\'' +
				", protocol=" + protocol +
				", pushLanguage='" + pushLanguage + '\'' +
				", flashing=" + flashing +
				", traceEnable=" + traceEnable +
				", MCU=" + mcuVersion +
				", p2pVersion=" + p2pVersion +
				", rssi=" + rssi +
				'}';
	}
}
