package com.mivarex.i19tsdk.starers.asr;

/**
 * What a caller subscribes to hear hotwords and events; onHotword and onEvent run on a binder
 * thread.
 */
public abstract class ASRObserver extends IASRObserver.Stub {
}
