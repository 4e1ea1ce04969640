package com.zallario.task;

import com.zallario.model.UploadListener;

/** Told of an upload's progress and its end (the upload listener, as the controller takes it). */
public interface UploadCallback extends UploadListener {
}
