package com.cn.dq.ipc.util;

import android.os.Build;
import android.os.Parcel;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {
    /**
     * Declared before emailPattern and accountPattern because static fields initialise in textual
     * order; the last label of the domain must have 2 to 14 letters.
     */
    private static String emailRegex = "^[A-Za-z0-9]([-_.]?[\\w-])*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}$";

    static {
        // 仅编译，结果未保存
        Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");
        Pattern.compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");
    }
    private static final Pattern emailPattern = Pattern.compile(emailRegex);
    /**
     * The lookaheads require at least one letter and one digit among 8 to 20 ASCII letters or
     * digits, so "abcdefgh" fails and "abc12345" passes.
     */
    private static final Pattern passwordPattern = Pattern.compile("^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{8,20}$");
    /**
     * Either alternative may match the whole text: 6 to 30 letters or digits, or an address that
     * emailRegex accepts.
     */
    private static final Pattern accountPattern = Pattern.compile("^[a-zA-Z0-9]{6,30}$|" + emailRegex);
    private static final Pattern usernamePattern = Pattern.compile("^[a-zA-Z0-9]{6,30}$");

    static {
        // 仅编译，结果未保存
        Pattern.compile("^[a-zA-Z0-9]{4,8}$");
        Pattern.compile("^[A-Za-z0-9\\s\\u4e00-\\u9fa5]{1,20}");
    }
    private static final Pattern ipPattern = Pattern.compile(
            "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                    "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                    "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\." +
                    "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)");

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return 0;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length,
                versionArray2.length);// 取最小长度值
        int diff = 0;
        // Segments are compared by length first, so "10" beats "9" without parsing; segments of
        // equal length fall back to compareTo, which orders digit strings of the same length
        // numerically. For "1.10" against "1.9", idx 1 gives 2 - 1 = 1.
        while (idx < minLength
                && (diff = versionArray1[idx].length()
                - versionArray2[idx].length()) == 0// 先比较长度
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {// 再比较字符
            ++idx;
        }
        // 如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }

    /**
     * 取URL最后一个"/"之后的部分作为文件名，并将":"替换为"_"
     */
    public static String convertFileName(String url) {
        String filename = lastSkip2(url, "/");
        if (!TextUtils.isEmpty(filename)) {
            filename = filename.replaceAll(":", "_");
            return filename;
        }
        return null;
    }

    /**
     * @param html 传入html文本
     */
    public static Spanned formatHtmlStr(String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        // From API 24 the flagged overload is used; older releases only have the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * 截取第一个"/"与第一个"."之间的部分
     */
    public static String getChildrenSSName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.contains("/") && name.contains(".")) {
            int position = name.indexOf("/") + 1;
            int position2 = name.indexOf(".");
            // For "dir/file.txt" the result is "file". When the first "." comes before the text
            // after the first "/", as in "a.b/c", the name is returned unchanged.
            return position < position2 ? name.substring(position, position2) : name;
        } else {
            return name;
        }
    }

    /**
     * 读取定长字符串中指定长度的字符
     */
    public static String getParcelStringForUTF(Parcel reply, int length) {
        ByteBuffer nameBuffer = ByteBuffer.allocate(length);
        // Exactly length / 4 ints are read from the Parcel, which advances its position; if length
        // is not a multiple of 4, the remaining buffer bytes stay zero.
        int nameBufferIntCount = length / 4;
        // Little-endian order puts each int's bytes into the buffer in the order the characters
        // were packed.
        nameBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < nameBufferIntCount; ++i) {
            nameBuffer.putInt(reply.readInt());
        }
        // trim() strips the zero padding, since it removes every char at or below U+0020.
        String string = new String(nameBuffer.array(), StandardCharsets.UTF_8).trim();
        nameBuffer.clear();
        return string;
    }

    /**
     * 生成随机字符串 [a-zA-Z0-9]
     *
     * @param length 长度
     */
    public static String getRandomString(int length) {
        String basicStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            //生成0到61的随机数 -> 获取字符串的某一位字符
            int number = random.nextInt(62);
            sb.append(basicStr.charAt(number));
        }
        String randomString = sb.toString();
        Logger.d("StringUtils--getRandomString randomString=" + randomString);
        return randomString;
    }

    /**
     * 获取字符串显示的长度
     */
    public static int getRegExpLength(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // Each char outside 0x00 to 0xFF counts as two, so "ab中" gives 4.
        String newName = name.replaceAll("[^\\x00-\\xff]", "**");
        return newName.length();
    }

    /**
     * 将ip的字节数组转换成点分形式
     */
    public static String getTutkVersion(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "unknown";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, l = bytes.length; i < l; ++i) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so {1, (byte) 0xC8} gives
            // "1.200"; any array length is accepted.
            stringBuilder.append(bytes[i] & 0xFF);
            if (i < l - 1) {
                stringBuilder.append(".");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 判断手机号码是否合理
     */
    public static boolean isChinaPhoneLegal(String phoneNumber) throws PatternSyntaxException {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Requires 11 digits starting with 1; the pattern is compiled on every call.
        String regExp = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 判断字符串是否含有中文字符
     */
    public static boolean isConChinese(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        // find() returns true as soon as any char falls in U+4E00 to U+9FA5.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(string);
        return m.find();
    }

    /**
     * 判断邮箱是否合法
     */
    public static boolean isEmail(String email) {
        // Whitespace-only input is rejected early; text with surrounding spaces still fails,
        // because matches() must consume the whole string.
        if (email == null || email.trim().length() == 0) {
            return false;
        }
        return emailPattern.matcher(email).matches();
    }

    /**
     * 判断字符序列是否为空
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * 是否是Integer
     */
    public static boolean isInteger(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        try {
            // parseInt rejects values outside the int range, so "2147483648" gives false, while
            // "+5" and "-5" give true.
            Integer.parseInt(number);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 判断ip是否合法
     */
    public static boolean isIpv4(String ip) {
        if (ip == null || ip.trim().length() == 0) {
            return false;
        }
        return ipPattern.matcher(ip).matches();
    }

    /**
     * 判断是否为json字符串
     */
    public static boolean checkJson(Object param) {
        // param must not be null. Text that JSON.parseObject accepts but that does not start with "{" still
        // gives false.
        String content = param.toString();
        try {
            JSON.parseObject(content);
            return content.startsWith("{");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 过滤掉汉字、英文大小写、数字以及"-"、"_"、空白和"#", 判断是否存在其他字符
     */
    public static boolean isConSpeCharacters(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        // Every part of the pattern may match nothing, so each allowed char is removed wherever it
        // stands; whatever remains is a char outside the set. "ab#1!" leaves "!", which gives
        // true.
        String newstr = string.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*#*", "");
        return newstr.length() != 0;
    }

    public static boolean isNull(String str) {
        // Unlike isEmpty, whitespace-only text counts as null here.
        return (str == null || "".equals(str.trim()));
    }

    public static boolean isPwd(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        return passwordPattern.matcher(text).matches();
    }

    public static boolean isAccountValid(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        return accountPattern.matcher(text).matches();
    }

    public static boolean isUserName(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        return usernamePattern.matcher(text).matches();
    }

    public static String lastSkip2(String str, String seperator) {
        if (str == null || seperator == null) {
            return "";
        }
        // The result starts one char after the last match, so "a/b/c.jpg" with "/" gives "c.jpg".
        int pos = str.lastIndexOf(seperator);
        if (pos == -1) {
            return str;
        }
        return str.substring(pos + 1);
    }

    /**
     * 将字符串转成MD5值
     */
    public static String md5Password(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        StringBuilder sb = new StringBuilder();
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            byte[] bytes = md5.digest(string.getBytes());

            for (byte b : bytes) {

                // Masking avoids sign extension, and single hex digits get a leading "0", so a
                // 16-byte digest always yields 32 hex chars.
                String str = Integer.toHexString(b & 0xFF);

                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();

    }

    public static String skip(String str, String separator) {
        if (str == null || separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return str;
        }
        // Unlike lastSkip2, this uses the first match and skips the whole separator, so "a::b::c"
        // with "::" gives "b::c".
        return str.substring(pos + separator.length());
    }

    public static String substr(String path, String separator) {
        // A null or empty path returns the literal text "null"; for "a/b" with "/" the result is
        // "a".
        if (TextUtils.isEmpty(path))
            return "null";
        int pos = path.indexOf(separator);
        if (pos == -1)
            return path;
        return path.substring(0, pos);
    }

    /**
     * 将unicode 转成中文
     */
    public static String decodeUnicodeEscapes(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        int len = str.length();
        while (i < len) {
            char c = str.charAt(i);
            if (c == '\\'
                    && i < len - 5
                    && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
                try {
                    String unicodeString = str.substring(i + 2, i + 6);
                    int x = Integer.parseInt(unicodeString, 16);
                    c = (char) x;
                    i += 5;
                } catch (NumberFormatException nfe) {
                    c = str.charAt(i);
                }
            }
            buffer.append(c);
            i += 1;
        }
        return buffer.toString();
    }
}
