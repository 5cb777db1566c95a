/*
 * Exposes an infrared air-conditioner controller (KKACZipManagerV2) and the Kookong IR data
 * lookups to React Native JavaScript. getIRDataById or testIRDataById must succeed with a
 * non-empty list first, because only they create the shared mKKACManager and load its IR data.
 * Every other method forwards to that shared manager and hands any result to a callback, usually
 * the raw value. Until a load succeeds, those calls hit a null field, the exception is caught and
 * printed, and the callback is never invoked. mKKACManager and mIrData are the only state shared
 * between calls, and later loads replace it.
 */
package com.tuya.smart.panel.reactnative.kookong;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.hzy.tvmao.KKACZipManagerV2;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;

import java.util.List;

import unnamed.DataConverter;

/**
 * One module instance holds one air-conditioner state, so all JS calls act on whatever IR data was
 * loaded last.
 */
public class BaseACManager extends ReactContextBaseJavaModule {

  /**
   * Log tag, equal to the module name so log lines match what JS calls.
   */
  private static final String TAG = "KKACZipManagerV2";

  public BaseACManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name, for example NativeModules.KKACZipManagerV2.
    return "KKACZipManagerV2";
  }

  /**
   * Null until the first successful IR data load; after that the same instance is kept and
   * re-initialised on each later load.
   */
  private KKACZipManagerV2 mKKACManager;
  /**
   * The first IrData entry of the most recent successful load, fed to mKKACManager.initIRData.
   */
  private IrData mIrData;

  @ReactMethod
  public void getACStateV2InString(Callback successCallback) {
    try {
      // JS can later hand this string back under the "acState" key to setACStateV2FromString to
      // restore the same state.
      String ac = mKKACManager.getACStateV2InString();
      successCallback.invoke(ac);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getACStateV2InMap(Callback successCallback) {
    try {
      WritableMap params = Arguments.createMap();
      // Power is reported as true only when the manager's power state equals 0; getPowerState
      // returns the raw int instead.
      params.putBoolean("power", mKKACManager.getPowerState() == 0);
      params.putInt("temp", mKKACManager.getCurTemp());
      params.putInt("model", mKKACManager.getCurModelType());
      params.putInt("speed", mKKACManager.getCurWindSpeed());
      params.putInt("direct", mKKACManager.getCurUDDirect());
      // toString on the enum; getCurUDDirectType sends name(), which matches unless the enum
      // overrides toString.
      params.putString("directType", mKKACManager.getCurUDDirectType().toString());
      // Both IR byte arrays are sent as upper-case hex strings, two characters per byte, via
      // byte2Hexstr.
      params.putString("keyCode", byte2Hexstr(mKKACManager.getACKeyIr()));
      params.putString("irCode", byte2Hexstr(mKKACManager.getAcParams()));
      params.putString("acState", mKKACManager.getACStateV2InString());
      // Fixed to false here rather than read from the manager; isTimeingCanUse returns the
      // manager's own answer.
      params.putBoolean("isTimingCanUse'", false);
      params.putBoolean("isTempCanControl", mKKACManager.isTempCanControl());
      params.putBoolean("isWindSpeedCanControl", mKKACManager.isWindSpeedCanControl());
      // Logged at error level on every call, so this hex string shows up in release logs too.
      Log.e(TAG, "getACStateV2InMap: " + byte2Hexstr(mKKACManager.getACKeyIr()));
      successCallback.invoke(params);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void setACStateV2FromString(ReadableMap params) {
    try {
      // A missing "acState" key fails inside this try block, so the state stays unchanged and JS
      // gets no signal.
      String ac = params.getString("acState");
      mKKACManager.setACStateV2FromString(ac);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void stateIsEmpty(Callback successCallback) {
    try {
      // No error callback exists, so on failure JS waits forever for this callback.
      successCallback.invoke(mKKACManager.stateIsEmpty());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * 修改开关状态
   */
  @ReactMethod
  public void changePowerState() {
    try {
      mKKACManager.changePowerState();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }


  @ReactMethod
  public void getPowerState(Callback successCallback) {
    try {
      // Raw int from the manager; see getACStateV2InMap for the rule that 0 means on.
      successCallback.invoke(mKKACManager.getPowerState());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurModelType(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getCurModelType());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void changeACModel() {
    try {
      mKKACManager.changeACModel();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void changeACTargetModel(ReadableMap params, Callback successCallback) {
    try {
      // The manager's return value goes straight to JS; its meaning comes from the SDK.
      successCallback.invoke(mKKACManager.changeACTargetModel(params.getInt("model")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isContainsTargetModel(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isContainsTargetModel(params.getInt("model")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * 风向枚举
   */
  @ReactMethod
  public void getCurUDDirectType(Callback callback) {
    try {
      ACStateV2.UDWindDirectType directType = mKKACManager.getCurUDDirectType();
      callback.invoke(directType.name());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void changeUDWindDirect(ReadableMap params) {
    try {
      String windDirect = params.getString("windDirect");
      // The string must equal an enum constant name exactly; any other value, including null,
      // matches neither branch and is ignored without any error.
      if (TextUtils.equals(windDirect, ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX.name())) {
        mKKACManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX);
      } else if (TextUtils.equals(windDirect, ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING.name())) {
        mKKACManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void setTargetUDWindDirect(ReadableMap params, Callback successCallback) {
    try {
      // Unlike changeUDWindDirect, this takes an integer direction rather than an enum name.
      successCallback.invoke(mKKACManager.setTargetUDWindDirect(params.getInt("windDirect")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurUDDirect(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getCurUDDirect());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getUDWindDirectList(Callback successCallback) {
    try {
      // Converted element by element because a Java List cannot cross the bridge directly.
      List<Integer> udWindDirectList = mKKACManager.getUDWindDirectList();
      //List<Integer> -> WritableArray
      WritableArray writableArray = Arguments.createArray();
      // Each Integer is unboxed; a null element would throw, be caught, and skip the callback.
      for (int udwind : udWindDirectList) {
        writableArray.pushInt(udwind);
      }
      successCallback.invoke(writableArray);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isTempCanControl(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isTempCanControl());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurTemp(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getCurTemp());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void increaseTmp(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.increaseTmp());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void setTargetTemp(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.setTargetTemp(params.getInt("temp")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void decreaseTmp(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.decreaseTmp());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getMinTemp(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getMinTemp());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getMaxTemp(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getMaxTemp());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isWindSpeedCanControl(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isWindSpeedCanControl());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getCurWindSpeed(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getCurWindSpeed());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void changeWindSpeed(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.changeWindSpeed());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void setTargetWindSpeed(ReadableMap params, Callback successCallback) {
    try {
      // The wind speed is read from the "mode" key, not "speed" as in getACStateV2InMap.
      successCallback.invoke(mKKACManager.setTargetWindSpeed(params.getInt("mode")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isExpandCanUse(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isExpandCanUse(params.getInt("function")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isUsedAtCurPower(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isUsedAtCurPower(params.getInt("power")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isUsedAcCurModel(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isUsedAcCurModel(params.getInt("model")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getExpandKeyState(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.getExpandKeyState(params.getInt("state")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void changeExpandKeyState(ReadableMap params) {
    try {
      mKKACManager.changeExpandKeyState(params.getInt("state"));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }


  @ReactMethod
  public void isExpandKeyCanClose(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isExpandKeyCanClose(params.getInt("key")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isSingleStateKey(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isSingleStateKey(params.getInt("key")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isMoreTwoStateKey(ReadableMap params, Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isMoreTwoStateKey(params.getInt("key")));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getExpandKeySupportModel(ReadableMap params, Callback successCallback) {
    try {
      List<Integer> model = mKKACManager.getExpandKeySupportModel(params.getInt("model"));
      WritableArray writableArray = Arguments.createArray();
      // Same List-to-WritableArray copy as getUDWindDirectList, here over the models supported by
      // the given expand key.
      for (int udwind : model) {
        writableArray.pushInt(udwind);
      }
      successCallback.invoke(writableArray);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void isTimeingCanUse(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isTimeingCanUse());
    } catch (Exception exception) {
      exception.printStackTrace();
    }

  }

  @ReactMethod
  public void isHsBeenSet(Callback successCallback) {
    try {
      successCallback.invoke(mKKACManager.isHsBeenSet());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void operateTimeing(ReadableMap params) {
    try {
      // "fid" selects which timing function to act on; the same key is read by the other timing
      // methods below.
      int fid = params.getInt("fid");
      mKKACManager.operateTimeing(fid);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getDisplayTime(ReadableMap params, Callback successCallback) {
    try {
      int fid = params.getInt("fid");
      successCallback.invoke(mKKACManager.getDisplayTime(fid));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void increaseTime(ReadableMap params, Callback successCallback) {
    try {
      int fid = params.getInt("fid");
      successCallback.invoke(mKKACManager.increaseTime(fid));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void decreaseTime(ReadableMap params, Callback successCallback) {
    try {
      int fid = params.getInt("fid");
      successCallback.invoke(mKKACManager.decreaseTime(fid));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getTimeingEndTime(ReadableMap params, Callback successCallback) {
    try {
      int fid = params.getInt("fid");
      successCallback.invoke(mKKACManager.getTimeingEndTime(fid));
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @ReactMethod
  public void getIRDataById(ReadableMap params, Callback successCallback, Callback errorCallback) {
    try {
      int deviceType = params.getInt("deviceType");
      String rid = params.getString("rid");

      // The request is asynchronous, so this method returns before either callback runs; exactly
      // one of onSuccess or onFail ends the call, as React Native callbacks can be invoked only
      // once.
      KookongSDK.getIRDataById(rid, deviceType, true, new IRequestResult<IrDataList>() {
        @Override
        public void onSuccess(String msg, IrDataList result) {
          // The result list is used without a null check; a null list would throw inside the SDK's
          // callback, outside this method's try block.
          List<IrData> irDatas = result.getIrDataList();
          // Only the first IR data set is used. An empty list is reported through the error
          // callback.
          if (irDatas.isEmpty()) {
            errorCallback.invoke(DataConverter.buildErrorResult("IR data list is empty"));
            return;
          }
          // Only the first entry is kept, so any further IR data sets in the result are dropped.
          mIrData = irDatas.get(0);
          // Creating the manager before initIRData is required; on a first load the field is still
          // null.
          initmKKACManager();
          mKKACManager.initIRData(mIrData);

          successCallback.invoke(DataConverter.buildSuccessResult(mIrData));
        }

        @Override
        public void onFail(Integer errorCode, String msg) {
          errorCallback.invoke(DataConverter.buildErrorResult(msg));
        }
      });

    } catch (Exception exception) {
      exception.printStackTrace();
      // Reached only for failures before the request is sent, such as a missing "deviceType" or
      // "rid" key.
      errorCallback.invoke(DataConverter.buildErrorResult(exception.getMessage()));
    }
  }

  @ReactMethod
  public void testIRDataById(ReadableMap params, Callback successCallback, Callback errorCallback) {

    try {
      int deviceType = params.getInt("deviceType");
      // Reads "rids" here, whereas getIRDataById reads "rid"; JS must use the matching key for
      // each method.
      String rid = params.getString("rids");

      // Success handling mirrors getIRDataById, so a successful test also replaces the loaded IR
      // data and the manager state.
      KookongSDK.testIRDataById(rid, deviceType, true, new IRequestResult<IrDataList>() {
        @Override
        public void onSuccess(String msg, IrDataList result) {
          List<IrData> irDatas = result.getIrDataList();
          if (irDatas.isEmpty()) {
            errorCallback.invoke(DataConverter.buildErrorResult("IR data list is empty"));
            return;
          }
          mIrData = irDatas.get(0);
          initmKKACManager();
          mKKACManager.initIRData(mIrData);

          successCallback.invoke(DataConverter.buildSuccessResult(mIrData));
        }

        @Override
        public void onFail(Integer errorCode, String msg) {
          errorCallback.invoke(DataConverter.buildErrorResult(msg));
        }
      });

    } catch (Exception exception) {
      exception.printStackTrace();
      errorCallback.invoke(DataConverter.buildErrorResult(exception.getMessage()));
    }
  }

  /**
   * Lazy creation keeps one manager for the module's lifetime; reloading IR data reuses it instead
   * of building a new one.
   */
  private void initmKKACManager() {
    if (mKKACManager == null) {
      mKKACManager = new KKACZipManagerV2();
    }
  }

  @ReactMethod
  public void timeingCheck() {
    try {
      // Like the other forwarding methods, this does nothing useful until IR data has been loaded.
      mKKACManager.timeingCheck();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Worked example: byte (byte)0xA3 is -93; -93 >> 4 is -6, and -6 & 15 gives 10, which becomes
   * 'A'; -93 & 15 gives 3, which becomes '3', so the pair is "A3". An empty array yields "" and a
   * null array throws.
   */
  private static String byte2Hexstr(byte[] bytes) {
    char result;
    // Capacity is exact, since every byte adds exactly two characters.
    StringBuilder buf = new StringBuilder(bytes.length * 2);

    for (int i = 0; i < bytes.length; i++) {
      // The shift sign-extends negative bytes, so masking with 15 is what keeps the high nibble in
      // 0..15.
      int tmp = bytes[i] >> 4 & 15;
      result = getHexChar(tmp);
      buf.append(result);
      result = getHexChar(bytes[i] & 15);
      buf.append(result);
    }

    return buf.toString();
  }

  private static char getHexChar(int value) {
    // Values 10..15 map to 'A'..'F' (65 is 'A') and 0..9 map to '0'..'9' (48 is '0'); callers
    // always pass a masked 0..15, so the negative check never applies.
    return (value < 0 || value >= 10) ? (char) (value - 10 + 65) : (char) (value + 48);
  }
}
