/*
 * Pairs a success flag, spelled sucess, with the listed objects; the flag is false and the list
 * null until set, so check both before iterating.
 */
package com.huawei.netopen.mobile.sdk.storage.service.pojo;

import java.util.List;

/**
 * Result of a storage-cloud listing.
 */
public class StorageReqListResult {

    private boolean sucess;

    private List<StorageObject> storageObjectList;

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public List<StorageObject> getStorageObjectList() {
        return storageObjectList;
    }

    public void setStorageObjectList(List<StorageObject> storageObjectList) {
        this.storageObjectList = storageObjectList;
    }
}
