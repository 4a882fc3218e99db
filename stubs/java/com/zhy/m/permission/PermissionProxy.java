package com.zhy.m.permission;

/**
 * Stand-in for MPermissions (not served here): the generated proxy that hands a request code's
 * result to the annotated methods of its source (the checked-in *$$PermissionProxy classes).
 */
public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
