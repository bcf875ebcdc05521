package com.kwai.adclient.kscommerciallogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.api.LogConfig;
import com.kwai.adclient.kscommerciallogger.api.LogSink;
import com.kwai.adclient.kscommerciallogger.model.LogEvent;

import org.json.JSONObject;

/**
 * 日志记录的入口
 * <p>
 * 需要配合{@link #setup(LogConfig, LogSink, JSONObject, boolean, boolean)}使用
 */
public final class EventLogger {

  /**
   * The instance is created on the first call to getInstance and reused afterwards.
   */
  static final class SingletonHolder {

    private static EventLogger instance;

    public static synchronized EventLogger getInstance() {
      if (instance == null) {
        instance = new EventLogger();
      }
      return instance;
    }
  }

  private LogConfig config; // 配置信息
  private LogSink sink; // 真正的存储实现类
  private JSONObject extras; // 额外信息
  private boolean isDebug = false; // 是否是测试环境
  private boolean enabled = false; // 是否开启日志上报

  public static EventLogger getInstance() {
    return SingletonHolder.getInstance();
  }

  private EventLogger() {
  }

  /**
   * 企业日志上报的入口
   *
   * @param event {@link LogEvent} 事件体
   */
  public final void log(LogEvent event) {
    // A null event is dropped: no debug read and no sink call.
    if (event == null) {
      return;
    }

    // debugLog runs before the sink and regardless of whether a sink is set.
    debugLog(event);
    // Until setup is called the sink is null and events are silently dropped. The enabled flag is
    // not checked here; callers read isEnabled() to decide.
    if (sink != null) {
      sink.onLog(event.getEventName(), event.toString());
    }
  }

  /**
   * 已设置配置时，读取事件的各项字段
   */
  private void debugLog(@NonNull LogEvent event) {
    if (config != null) {
      String callback = event.getCallback() != null ? event.getCallback().value : "";
      String tag = event.getTag() != null ? event.getTag().getValue() : "";
      String text = event.getText();
      String unitId = LogUtils.toText(event.getUnitId());
      String downloadCorporation = LogUtils.toText(event.getDownloadCorporation());
    }
  }

  /**
   * 获取初始化时传入的额外信息
   */
  public final JSONObject getExtras() {
    // This is null until setup runs, or when setup was given null extras.
    return extras;
  }

  /**
   * 对外暴露日志上报的开关，外部可以通过此开关判断要不要上报
   */
  public final boolean isEnabled() {
    return enabled;
  }

  /**
   * 日志系统初始化配置
   *
   * @param config 配置信息
   * @param sink handles the final events
   * @param extras extra information
   * @param isDebug is debug mode
   * @param enabled whether log reporting is enabled
   */
  public final void setup(@NonNull LogConfig config,
      @NonNull LogSink sink, @Nullable JSONObject extras, boolean isDebug, boolean enabled) {
    // Each call replaces all five fields, so a later setup fully overrides an earlier one.
    this.config = config;
    this.sink = sink;
    this.extras = extras;
    this.isDebug = isDebug;
    this.enabled = enabled;
  }

  /**
   * 是否开启Log 日志输出
   */
  public final boolean isDebug() {
    return isDebug;
  }
}
