/*
 * Lists four password input kinds; the enum itself carries no behaviour.
 */
package com.cn.dq.ipc.widget.gridpasswordview;

public enum PasswordType {
  NUMBER,
  TEXT,
  TEXTVISIBLE,
  TEXTWEB
  ;
}
