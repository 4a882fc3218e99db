/*
 * Adapts camera snapshot requests to the storage driver. Each public method first checks that the
 * SDK init method has been called (error code -9) and that its input is present (error code -5).
 * It then builds a storage request, hands it to a new StorageDriverService, and wraps the caller's
 * callback in a private adapter. The adapter converts the storage result into a snapshot type and
 * passes on only the error code of any failure. A SnapshotFile from the list carries the object's
 * cloud path as its snapshotVideoId, and delete and icon requests send that id back as the file
 * path, so listed files can be passed straight to them.
 */
package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import android.graphics.BitmapFactory;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.ICameraSnapshotService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.HwObjectListing;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotFile;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotIconFile;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotResult;
import com.huawei.netopen.mobile.sdk.storage.service.impl.StorageDriverService;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.ObjectListing;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.ObjectStorage;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageObject;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageReqListResult;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageReqResult;

import java.util.ArrayList;
import java.util.List;

public class CameraSnapshotService implements ICameraSnapshotService {
    /**
     * Turns the raw storage result into a SnapshotResult whose success flag is copied from
     * isSucess; no other field of the storage result reaches the caller.
     */
    private static final class DeleteCallback implements
            com.huawei.netopen.mobile.sdk.Callback {
        private Callback<SnapshotResult> callback;

        public DeleteCallback(Callback<SnapshotResult> callback) {
            this.callback = callback;
        }

        /*
         * (non-Javadoc)
         * @see com.huawei.netopen.mobile.sdk.Callback#handle(java.lang.Object)
         */
        @Override
        public final void handle(Object response) {
            // The cast requires the response to be a StorageReqResult; any other object throws
            // ClassCastException before the caller is notified.
            StorageReqResult reqResult = (StorageReqResult) response;
            SnapshotResult result = new SnapshotResult();
            result.setSuccess(reqResult.isSucess());
            callback.handle(result);
        }

        /*
         * (non-Javadoc)
         * @see com.huawei.netopen.mobile.sdk.Callback#exception(com.huawei.netopen.mobile.sdk.ActionException)
         */
        @Override
        public final void exception(
                com.huawei.netopen.mobile.sdk.ActionException e) {
            // A new ActionException is built from the error code alone, so only the code reaches
            // the caller.
            callback.exception(new ActionException(e.getErrorCode()));
        }

    }

    /**
     * Always answers with a SnapshotIconFile, even when there is no image: the bitmap stays unset
     * if the storage object is null or its string is empty.
     */
    private static final class IconCallback implements
            com.huawei.netopen.mobile.sdk.Callback {
        private Callback<SnapshotIconFile> callback;

        public IconCallback(Callback<SnapshotIconFile> callback) {
            this.callback = callback;
        }

        /*
         * (non-Javadoc)
         * @see com.huawei.netopen.mobile.sdk.Callback#handle(java.lang.Object)
         */
        @Override
        public final void handle(Object response) {
            StorageReqResult reqResult = (StorageReqResult) response;
            SnapshotIconFile icon = new SnapshotIconFile();
            if (reqResult.getStorageObject() != null) {
                // The image arrives as Base64 text in the storage object's md5 field; it is
                // decoded to bytes and then to a Bitmap, and BitmapFactory yields null if the
                // bytes are not a decodable image.
                String buffer = reqResult.getStorageObject().getMd5();
                if (!StringUtils.isEmpty(buffer)) {
                    byte[] bytes = Base64.decode(buffer);
                    icon.setBitmap(BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length));
                }
            }
            callback.handle(icon);
        }

        /*
         * (non-Javadoc)
         * @see com.huawei.netopen.mobile.sdk.Callback#exception(com.huawei.netopen.mobile.sdk.ActionException)
         */
        @Override
        public final void exception(
                com.huawei.netopen.mobile.sdk.ActionException e) {
            callback.exception(new ActionException(e.getErrorCode()));
        }

    }

    // 云存储接口回调封装的Callback
    private static final class ListCallback
            implements
            com.huawei.netopen.mobile.sdk.Callback {
        private Callback<List<SnapshotFile>> callback;

        public ListCallback(Callback<List<SnapshotFile>> callback) {
            this.callback = callback;
        }

        /*
         * (non-Javadoc)
         * @see com.huawei.netopen.mobile.sdk.Callback#handle(java.lang.Object)
         */
        @Override
        public final void handle(Object response) {
            StorageReqListResult reqResult = (StorageReqListResult) response;
            List<StorageObject> storageObjects = reqResult
                    .getStorageObjectList();
            // A null object list yields an empty list rather than null, so the caller always
            // receives a list.
            List<SnapshotFile> objects = new ArrayList<>();
            if (storageObjects != null) {
                for (StorageObject storageObject : storageObjects) {
                    SnapshotFile object = new SnapshotFile();
                    // The cloud path becomes snapshotVideoId, the key that deleteSnapshotFile and
                    // getFileIcon later send back as the file path.
                    object.setSnapshotVideoId(storageObject.getCloudPath());
                    object.setFileName(storageObject.getName());
                    object.setUrl(storageObject.getUrl());
                    objects.add(object);
                }
            }
            callback.handle(objects);
        }

        /*
         * (non-Javadoc)
         * @see com.huawei.netopen.mobile.sdk.Callback#exception(com.huawei.netopen.mobile.sdk.ActionException)
         */
        @Override
        public final void exception(
                com.huawei.netopen.mobile.sdk.ActionException e) {
            callback.exception(new ActionException(e.getErrorCode()));
        }
    }

    @Override
    public void getSnapshotFileList(HwObjectListing hwObjectListing,
                                    Callback<List<SnapshotFile>> callback) {
        // The init check runs before the argument checks, so a call made before init reports -9
        // even when its input is also invalid.
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        // Only a non-empty device serial and a positive limit are required; a limit of 0 or below
        // is rejected, while device id, paths and fromIndex are passed through unchecked.
        if (hwObjectListing == null
                || StringUtils.isEmpty(hwObjectListing.getDeviceSn())
                || hwObjectListing.getLimit() <= 0) {
            callback.exception(new ActionException(
                    "-5"));
            return;
        }

        // Fields are copied one by one into the driver's own listing type; a new driver is created
        // per call, so requests share no state here.
        StorageDriverService storageDriverService = new StorageDriverService();
        ObjectListing objectListing = new ObjectListing();
        objectListing.setDeviceId(hwObjectListing.getDeviceId());
        objectListing.setDeviceSn(hwObjectListing.getDeviceSn());
        objectListing.setFilePath(hwObjectListing.getFilePath());
        objectListing.setFloderPath(hwObjectListing.getFloderPath());
        objectListing.setFromIndex(hwObjectListing.getFromIndex());
        objectListing.setLimit(hwObjectListing.getLimit());
        storageDriverService.listObject(objectListing, new ListCallback(
                callback));
    }

    @Override
    public void deleteSnapshotFile(SnapshotFile snapshotFile,
                                   Callback<SnapshotResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (snapshotFile == null) {
            callback.exception(new ActionException(
                    "-5"));
            return;
        }
        StorageDriverService storageDriverService = new StorageDriverService();
        ObjectStorage os = new ObjectStorage();
        // Only snapshotVideoId is read; a SnapshotFile whose id is null passes the null check
        // above and is sent with a null path.
        os.setFilePath(snapshotFile.getSnapshotVideoId());
        storageDriverService.deleteObject(os, new DeleteCallback(callback));
    }

    @Override
    public void getFileIcon(SnapshotFile snapshotFile,
                            Callback<SnapshotIconFile> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (snapshotFile == null) {
            callback.exception(new ActionException(
                    "-5"));
            return;
        }
        StorageDriverService storageDriverService = new StorageDriverService();
        ObjectStorage os = new ObjectStorage();
        // Uses the same snapshotVideoId-to-path mapping as deleteSnapshotFile, so an icon can be
        // requested for any entry returned by the list.
        os.setFilePath(snapshotFile.getSnapshotVideoId());
        storageDriverService.getFileIcon(os, new IconCallback(callback));
    }
}
