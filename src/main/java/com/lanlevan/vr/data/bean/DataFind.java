/*
 * Groups three public WorkInfo lists: hotest, editor and newest works.
 */
package com.lanlevan.vr.data.bean;

import java.util.List;

public class DataFind {
    public List<WorkInfo> hotest;

    public List<WorkInfo> editor;

    public List<WorkInfo> newest;
}
