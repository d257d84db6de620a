/*
 * A task that, when executed, hands the argument stored at construction to the stored callback's
 * onResponse.
 */
package com.fyber.ads;

public final class CallbackDispatcher extends RunnableTask {

  public final AdCallbackDispatcher callback;
  public final Object argument;

  public CallbackDispatcher(AdCallbackDispatcher callback, Object argument) {
    this.callback = callback;
    this.argument = argument;
  }

  @Override public void execute() {
    callback.onResponse(argument);
  }
}
