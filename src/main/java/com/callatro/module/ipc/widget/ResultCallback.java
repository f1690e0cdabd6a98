/*
 * Reports outcomes: success message, failure message, or error code with message.
 */
package com.callatro.module.ipc.widget;

public interface ResultCallback {

  void onSuccess(String msg);

  void onFailure(String msg);

  void onErrorCode(int errorCode, String msg);

}
