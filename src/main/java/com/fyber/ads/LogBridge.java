/*
 * Adapts LogSink to the shared Logger. Each method rejects a null message through Intrinsics and
 * then passes the message to the Logger call shown below it.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class LogBridge implements LogSink {
  /**
   * The class holds no state, so one shared INSTANCE serves every caller.
   */
  public static final LogBridge INSTANCE = new LogBridge();

  @Override
  public void logDebug(@NotNull String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    Logger.debug(message);
  }

  @Override
  public void logInfo(@NotNull String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    Logger.warn(message);
  }

  @Override
  public void logWarning(@NotNull String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    Logger.error(message);
  }
}
