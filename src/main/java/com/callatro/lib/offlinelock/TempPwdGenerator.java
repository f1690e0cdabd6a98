/*
 * Derives an eight-digit numeric password from the current time and a serial string. The time,
 * rounded down to a five-second step, and six bytes of sn form a ten-byte block. AnimRes.encrypt
 * transforms that block, and the first four result bytes become the digits. Returns null when
 * encryption throws GeneralSecurityException.
 */
package com.callatro.lib.offlinelock;

import com.cn.dq.ipc.util.DateUtil;

import com.orhanobut.logger.Logger;

import com.tutk.IOTC.Packet;

import java.security.GeneralSecurityException;

public class TempPwdGenerator {

    /** 生成临时密码 */
    public static String generatePwd(String sn) {
        int iTime = (int) DateUtil.currentUnixSeconds();
        // Rounds down to a multiple of 5, e.g. 1003 becomes 1000, so calls within the same
        // five-second window produce the same password.
        iTime = iTime - iTime % (5);
        Logger.t("BleTempPwdUtils").d("--generatePwd--time:" + iTime);

        byte[] pBuff = new byte[10];
        // pBuff holds the little-endian time in bytes 0-3 and bytes from sn in 4-9.
        System.arraycopy(Packet.intToByteArray_Little(iTime), 0, pBuff, 0, 4);
        // sn must encode to at least six bytes in the platform default charset, or arraycopy
        // throws IndexOutOfBoundsException; any extra bytes are ignored.
        System.arraycopy(sn.getBytes(), 0, pBuff, 4, 6);
        try {
            byte[] result = AnimRes.encrypt(pBuff);
            byte[] temp = new byte[4];
            System.arraycopy(result, 0, temp, 0, 4);
            int iPwd = Packet.byteArrayToInt_Little(temp);
            // Clears the sign bit so the modulo arithmetic below works on a non-negative value.
            iPwd = iPwd & 0x7FFFFFFF;

            Logger.t("BleTempPwdUtils").d("--generatePwd--iPwd:" + iPwd);
            StringBuilder sPwd =  new StringBuilder();
            // Appends the last eight decimal digits, keeping leading zeros: 123456789 gives
            // "23456789" and 42 gives "00000042".
            sPwd.append(iPwd % 100000000 / 10000000);
            sPwd.append(iPwd % 10000000 / 1000000);
            sPwd.append(iPwd % 1000000 / 100000);
            sPwd.append(iPwd % 100000 / 10000);
            sPwd.append(iPwd % 10000 / 1000);
            sPwd.append(iPwd % 1000 / 100);
            sPwd.append(iPwd % 100 / 10);
            sPwd.append(iPwd % 10 / 1);
            Logger.t("BleTempPwdUtils").d("--generatePwd--sPwd:" + sPwd.toString());
            return sPwd.toString();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

}
