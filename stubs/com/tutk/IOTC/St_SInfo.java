// Stand-in for the camera P2P SDK's St_SInfo (vendor SDK, not available): the session details
// argument of IOTCAPIs.IOTC_Session_Check. No caller reads any of its fields.
package com.tutk.IOTC;

public class St_SInfo {
}
