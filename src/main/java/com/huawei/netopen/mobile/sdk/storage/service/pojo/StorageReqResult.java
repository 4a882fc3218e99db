/*
 * Pairs a success flag, spelled sucess, with one StorageObject; the flag defaults to false and the
 * object to null until a setter runs.
 */
package com.huawei.netopen.mobile.sdk.storage.service.pojo;

/**
 * Result of a storage-cloud call on one object.
 */
public class StorageReqResult {

    private boolean sucess;

    private StorageObject storageObject;

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public StorageObject getStorageObject() {
        return storageObject;
    }

    public void setStorageObject(StorageObject storageObject) {
        this.storageObject = storageObject;
    }
}
