/*
 * Uploads a message file through the native layer and turns the native result string into an
 * UploadResult. Both public upload methods pass fixed credential strings plus the caller's
 * arguments to the private uploadFile, which forwards them to NativeInterface.uploadFile with an
 * extra fixed 0 and the source's ordinal. generateUniqueKey is separate from the upload path.
 */
package com.yuntongxun.ecsdk.core.media;

import com.yuntongxun.ecsdk.core.UploadResult;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.log.Log2;
import com.yuntongxun.ecsdk.platformtools.ByteEncoder;
import com.yuntongxun.ecsdk.platformtools.StringEncoder;

public final class MsgFileUploader {

    /**
     * The native call receives only the ordinal (NONE 0, YTX 1, MCUSERSIDE 2, MCCHANNELSIDE 3), so
     * reordering or inserting constants changes what is sent.
     */
    public static enum UploadSource {
        NONE,
        YTX,
        MCUSERSIDE,
        MCCHANNELSIDE
    }

    public static UploadResult uploadMsgFile(String userData, String pathName, String shortName, String filePath, int obsType) {

        // Every string, including the empty first one, passes through StringEncoder.encode first,
        // and the source is fixed to YTX.
        String resultStr = uploadFile(StringEncoder.encode(""), StringEncoder.encode(userData),
                StringEncoder.encode("upload-user"), StringEncoder.encode("<UPLOAD_PASSWORD>"),
                StringEncoder.encode(pathName), StringEncoder.encode(shortName), StringEncoder.encode(filePath),
                obsType, UploadSource.YTX);

        Log2.d("ECSDK.IMNativeObject", "[upLoadMsgFile] " + resultStr + " , pathName:" + pathName);
        return UploadResult.parse(resultStr);
    }

    public static UploadResult uploadMsgFileFrom(String userData, String pathName, String shortName, String filePath, int obsType, UploadSource from) {

        // Unlike uploadMsgFile, the strings go to the native layer unencoded and the caller
        // chooses the source.
        String resultStr = uploadFile("", userData, "upload-user", "<UPLOAD_PASSWORD>",
                pathName, shortName, filePath, obsType, from);

        Log2.d("ECSDK.IMNativeObject", "[upLoadMsgFile] " + resultStr + " , pathName:" + pathName);
        return UploadResult.parse(resultStr);
    }

    public static String generateUniqueKey(String appId) {

        // Time in milliseconds is prepended to appId, e.g. 1234 and "ab" give "1234ab", so equal
        // appIds within the same millisecond yield the same key.
        String data = System.currentTimeMillis() + appId;

        return ByteEncoder.encode(data.getBytes());

    }

    private static String uploadFile(String perSecret, String userData, String userName, String userPass, String pathName, String displayName, String filePath, int obsType, UploadSource from) {
        // from must not be null, because ordinal() is called on it.
        return NativeInterface
                .uploadFile(perSecret, userData, userName, userPass, pathName, displayName, filePath, obsType, 0, from.ordinal());
    }

}
