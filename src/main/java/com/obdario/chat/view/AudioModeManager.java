/*
 * Decides once per process whether this device may use the normal audio routing, and then moves
 * the system AudioManager between normal, in-call and ringtone modes for playback. A lazily
 * created singleton holds the AudioManager, and its constructor runs checkDeviceCompatibility,
 * which fills the two static flags that isAudioUnsupported reads. startAudio raises the voice-call
 * stream to its maximum, records the ring levels, enters call or ringtone mode through
 * setAudioMode and marks the instance initialized. adjustVolume starts audio on demand before
 * stepping the volume, and reset clears that state so the next adjustVolume call starts audio
 * again.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AudioModeManager {

	/**
	 * 未在列表中的不兼容设备
	 */
	public static boolean incompatibleDevice = false; 


	/**
	 * Set by checkDeviceCompatibility when the model is in its first list and neither a listed
	 * build ID nor the host prefix exempts it; that check runs before any test that sets
	 * incompatibleDevice.
	 */
	static boolean blockedDevice = false; 

	/**
	 * Tests run in a fixed order: the explicit model list, then exact model names, then lowercase
	 * substrings of AppInfo.getPhoneModel(), then the manufacturer. The first match sets one flag
	 * and returns, so one call sets at most one flag. This method only sets flags to true and does
	 * not clear them, and they stay false until it runs, which the constructor does.
	 */
	public static void checkDeviceCompatibility() {
		//兼容动作
		if (Build.MODEL.startsWith("GT-I930") || Build.MODEL.equalsIgnoreCase("SCH-I939") || Build.MODEL.startsWith("GT-I950") || Build.MODEL.equalsIgnoreCase("SCH-I959") ||
				Build.MODEL.startsWith("GT-N71") || Build.MODEL.startsWith("GT-N70") || Build.MODEL.startsWith("GT-I92") || Build.MODEL.startsWith("GT-I889")
				|| Build.MODEL.startsWith("GT-I900") || Build.MODEL.startsWith("GT-I910") || Build.MODEL.contains("GT-S5660") || Build.MODEL.equalsIgnoreCase("GT-I9008")
				|| Build.MODEL.equalsIgnoreCase("GT-I9000") || Build.MODEL.equalsIgnoreCase("GT-I9003") || Build.MODEL.equalsIgnoreCase("SPH-D700")
				|| Build.MODEL.equalsIgnoreCase("SGH-I897") || Build.MODEL.equalsIgnoreCase("SGH-T959") || Build.MODEL.equalsIgnoreCase("SCH-I500") ||
				Build.MODEL.equalsIgnoreCase("SCH-I400")) {
			// A matched model is exempted when Build.ID equals one of these values, ignoring case,
			// or Build.HOST starts with the given prefix; an exempt model falls through to the
			// later checks.
			if(!"MIUI".equalsIgnoreCase(Build.ID)&&!"Cyanogen".equalsIgnoreCase(Build.ID)&&!"CyanogenMod".equalsIgnoreCase(Build.ID)
					&&!"GRJ22".equalsIgnoreCase(Build.ID)&&!Build.HOST.startsWith("cm-build")) {
				blockedDevice = true;
				return;
			}
		}
		if(Build.MODEL.contains("HTC Desire") || Build.MODEL.contains("HTC Wildfire") || Build.MODEL.contains("HTC X920e")){
			incompatibleDevice = true;
			return;
		}else if(Build.MODEL.equals("vivo Y1")){
			incompatibleDevice = true;
			return;
		}else if(Build.MODEL.equals("HUAWEI G510-0010")){
			incompatibleDevice = true;
			return;
		}

		//机型判断
		String model = AppInfo.getPhoneModel().toString();
		// An empty model string skips the substring and manufacturer checks entirely and leaves
		// both flags as they were.
		if(StringUtils2.isEmpty(model)){
			return;
		}
		// Lowercased so every substring test below matches whatever case the model string uses.
		model = model.toLowerCase();
		if(model.indexOf("bird")>-1||model.indexOf("gionee")>-1||model.indexOf("dell")>-1||model.indexOf("x2011")>-1){
			incompatibleDevice = true;
			return;
		}else if((model.indexOf("motoroal")>-1 || model.indexOf("moto")>-1)
				&& (model.indexOf("xt536")>-1
				||model.indexOf("xt615")>-1
				||model.indexOf("xt531")>-1
				||model.indexOf("xt502")>-1)){
			incompatibleDevice = true;
			return;
		}else if(model.indexOf("shma")>1 && model.indexOf("g2")>-1){
			incompatibleDevice = true;
			return;
		}else if(model.indexOf("hisense")>1 && model.indexOf("t92")==-1){
			incompatibleDevice = true;
			return;
		}else if(model.indexOf("zte")>1 
				&& model.indexOf("u880")==-1
				&& model.indexOf("p729cu")==-1
				&& model.indexOf("n760")==-1){
			incompatibleDevice = true;
			return;
		}else if(model.indexOf("lenovo")>1 
				&& model.indexOf("a668t")==-1){
			incompatibleDevice = true;
			return;
		}

		//厂商判断
		String manufacturer = Build.MANUFACTURER;
		// A null manufacturer becomes an empty string so the equals checks below cannot throw; the
		// exception for that manufacturer is tested against the already lowercased model.
		manufacturer = (manufacturer == null)?"":manufacturer.toLowerCase();
		if("sony".equals(manufacturer)&&model.indexOf("v880")==-1){
			incompatibleDevice = true;
			return;
		}else if("unknown".equals(manufacturer)){
			return;//先不处理
		}
	}

	/**
	 * 判断当前设备是否可以使用声音播放操作
	 * @return false可以使用功能，true为不可以使用
	 */
	public static boolean isAudioUnsupported(){
		// Build.VERSION.SDK is the API level as a string; any level below 5 counts as unsupported
		// whatever the flags say.
		if(Integer.parseInt(Build.VERSION.SDK) < 5){
			return true;
		}
		// The flags are filled only once the singleton has been constructed, so a call made before
		// getInstance() can return false on a listed device.
		return blockedDevice||incompatibleDevice;
	}

	private static AudioModeManager instance = null;

	public AudioManager audioManager = null;
	private AudioModeManager() {
		// Dereferences ApplicationBase.instance, so the application object must exist before the
		// first getInstance() call.
		audioManager = (AudioManager)ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
		checkDeviceCompatibility();
	}

	/**
	 * Creates the instance on the first call and reuses it after that; that first call also runs
	 * the device check.
	 */
	public static AudioModeManager getInstance() {
		if (instance == null) {
			instance = new AudioModeManager();
		}
		return instance;
	}
	boolean initialized = false;
	public boolean speakerEnabled = false;
	public boolean ready= true;
	//通话铃声音量相关
	int ringMaxVolume =  0;
	int ringVolume = 0;
	//通话音量相关
	int maxVolume =  0;
	int volume = 0;
	//扬声器请求
	boolean speakerRequested = false;

	/**
	 * Clears the ready, speaker and initialized state so that the next adjustVolume call runs
	 * startAudio again. On supported devices it looks up AudioSystem.setForceUse by reflection and
	 * calls it with 0 for both arguments. A failed lookup or invoke is printed rather than thrown,
	 * so a missing class or method does not stop the mode change below.
	 */
	public void reset() {
		ready = true;
		speakerEnabled = false;
		initialized = false;
		if (!isAudioUnsupported()) {
			try {
				Class[] argClasses = new Class[2];
				argClasses[0] = Integer.TYPE;
				argClasses[1] = Integer.TYPE;
				Class audioSystemClass = null;
				try {
					audioSystemClass = Class.forName("android.media.AudioSystem");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Method m = null;
				try {
					if (audioSystemClass != null) {
						m = audioSystemClass.getMethod("setForceUse", argClasses);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				Integer valueFOR_COMMUNICATION = 0;
				Integer valueFORCE_NONE = 0;
				try {
					if (m != null) {
						m.invoke(null,valueFOR_COMMUNICATION, valueFORCE_NONE);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} finally{
				//do nothing
			}
		}
		// audioManager is null if getSystemService returned null, and this check keeps reset from
		// throwing in that case.
		if(audioManager!=null){
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	/**
	 * Fetches the service again if the field is null, whereas the mode methods use audioManager
	 * directly.
	 */
	public AudioManager getAudioManager() {
		if (audioManager == null) {
			this.audioManager = (AudioManager)ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
		}
		return this.audioManager;
	}

	public int getAudioMode() {
		if (Build.MODEL.equalsIgnoreCase("MB860")) {
			return AudioManager.MODE_IN_COMMUNICATION;
		} else {
			return AudioManager.MODE_NORMAL;
		}
	}

	/**
	 * Raises the voice-call stream to its maximum and sets volume to match, then records the ring
	 * stream's maximum and current level; audioManager must be non-null here.
	 */
	public void saveVolumeState() {


		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		volume= maxVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);

		ringMaxVolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	}

	/**
	 * On unsupported devices it uses in-call mode with the speakerphone off. Otherwise it stays in
	 * normal mode and clears the forced routing by reflection, as reset does. Both paths raise the
	 * voice-call stream to its maximum, and the method returns true on every path.
	 */
	public boolean enterCallMode() {
		boolean isSpeakerOn = true;
		if(isAudioUnsupported()){
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			audioManager.setSpeakerphoneOn(false);
		}else{
			audioManager.setMode(AudioManager.MODE_NORMAL);
			try {
				Class[] argClasses = new Class[2];
				argClasses[0] = Integer.TYPE;
				argClasses[1] = Integer.TYPE;
				Class audioSystemClass = null;						
				try {
					audioSystemClass = Class.forName("android.media.AudioSystem");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Method m = null;
				try {
					if (audioSystemClass != null) {
						m = audioSystemClass.getMethod("setForceUse", argClasses);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				Integer valueFOR_COMMUNICATION = 0;
				Integer valueFORCE_NONE = 0;
				try {
					if (m != null) {
						m.invoke(null,valueFOR_COMMUNICATION, valueFORCE_NONE);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} finally {
				//do nothing
			}
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		}
		return isSpeakerOn;
	}
	/**
	 * On the model named here the current mode is left unchanged, so setAudioMode(MODE_RINGTONE)
	 * on that device ends in normal mode.
	 */
	public void enterRingtoneMode() {
		if (!Build.MODEL.equalsIgnoreCase("MI 2")) {
			audioManager.setMode(AudioManager.MODE_RINGTONE);
		}
	}
	public void toggleSpeaker() {
		speakerEnabled = !speakerEnabled;
	}

	/**
	 * Always resets to normal mode first. In-call and ringtone then go through their own methods,
	 * and any other mode is applied as given. For example, MODE_IN_CALL on a supported device ends
	 * in MODE_NORMAL, because enterCallMode keeps normal mode there.
	 */
	public void setAudioMode(int mode){
		audioManager.setMode(AudioManager.MODE_NORMAL);

		if(mode==AudioManager.MODE_IN_CALL){
			enterCallMode();
		}else if(mode==AudioManager.MODE_RINGTONE){
			enterRingtoneMode();
		}else{
			audioManager.setMode(mode);
		}
	}

	/**
	 * The voice-call volume is raised to its maximum and the ring levels are recorded before the
	 * mode switch, and initialized is set last, after the mode is chosen. true goes to call mode
	 * and false goes to ringtone mode.
	 */
	public void startAudio(boolean speakerRequested) {
		this.speakerRequested = speakerRequested;
		if(audioManager==null){
			this.audioManager = (AudioManager)ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
		}
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		volume= maxVolume;
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);

		ringMaxVolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

		ready = true;
		speakerEnabled = false;
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (this.speakerRequested) {
			setAudioMode(AudioManager.MODE_IN_CALL);
		}else{
			setAudioMode(AudioManager.MODE_RINGTONE);
		}
		initialized = true;
	}

	/**
	 * If startAudio has not run yet, the first key press starts audio in call mode. After that,
	 * each key press moves volume by one, keeps it within 0..maxVolume and applies it with the
	 * system volume UI shown. For example, with maxVolume 7, up from 6 gives 7, up from 7 stays 7,
	 * and down from 0 stays 0. Any other key code returns false and leaves the volume unchanged.
	 */
	public Boolean adjustVolume(int keyCode){
		if (!initialized) {
			startAudio(true);
		}

		if(keyCode == 25){ //下
			if(volume - 1 < 0){
				volume = 0;
			}else{
				volume = volume - 1;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_SHOW_UI);
			return true;
		}else if(keyCode==24){ //上
			if(volume+1 >= maxVolume){
				volume = maxVolume;
			}else{
				volume = volume + 1;
			}
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return false;
	}

}
