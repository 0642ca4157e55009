/*
 * Wraps one native extractor: the constructor creates a native handle, and the other methods
 * forward that handle to BaseNativeInterface. A typical sequence is to set the listeners, call
 * init with a stream address, call start, then pull packets with getPacket, and finally stop and
 * release. Listeners must be set before init, because init reports a failure only to a listener
 * that is already present. onExtractError and onExtractStatusChanged turn native error codes and
 * status numbers into listener calls, and oldStatus remembers the previous status so different
 * events can be told apart.
 */
package com.xl.media.library.base;

import android.media.MediaFormat;
import android.os.Build;

import java.io.Serializable;

public class XLExtractor implements Serializable {
    /**
     * Native handle, assigned once in the constructor and passed on every native call.
     */
    private long pointer;
    private String url;
    private long startTimeUs;
    private long durationUs;

    /**
     * -1 means no status has been received yet, which onExtractStatusChanged uses to tell the
     * first idle report apart from a later stop.
     */
    private int oldStatus = -1; //上一次状态

    private OnErrorCodeListener onErrorCodeListener;
    private OnExtractorStatusChangeListener onExtractorStatusChangeListener;

    /**
     * Codec ids compared against getCodecId in getCodecName; H264 has no case because the default
     * already gives AVC.
     */
    private final int AV_CODEC_ID_HEVC   = 174;
    private final int AV_CODEC_ID_MPEG4  = 13;
    private final int AV_CODEC_ID_VP8    = 140;
    private final int AV_CODEC_ID_VP9    = 168;
    private final int AV_CODEC_ID_H263   = 5;
    private final int AV_CODEC_ID_H264   = 28;

    //extractor status
    private final int IDLE    = 0;
    private final int PLAYING = 1;

    public XLExtractor() {
        this.pointer = BaseNativeInterface.extractor(this, Build.VERSION.SDK_INT);
    }

    /*
     * 获取视频编码名
     */
    public String getCodecName(){
        // AVC is the result for id 28 and for any id that no case matches.
        String codecName = MediaFormat.MIMETYPE_VIDEO_AVC;
        switch (BaseNativeInterface.getCodecId(pointer)){
            case AV_CODEC_ID_HEVC:
                codecName = MediaFormat.MIMETYPE_VIDEO_HEVC;
                break;
            case AV_CODEC_ID_MPEG4:
                codecName = MediaFormat.MIMETYPE_VIDEO_MPEG4;
                break;
            case AV_CODEC_ID_VP8:
                codecName = MediaFormat.MIMETYPE_VIDEO_VP8;
                break;
            case AV_CODEC_ID_VP9:
                codecName = MediaFormat.MIMETYPE_VIDEO_VP9;
                break;
            case AV_CODEC_ID_H263:
                codecName = MediaFormat.MIMETYPE_VIDEO_H263;
                break;
        }
        return codecName;
    }

    /*
     * 获取当前时间
     */
    public float getCurrentTime(){
        return BaseNativeInterface.getCurrentTime(pointer);
    }

    /*
     * 获取视频高度
     */
    public int getHeight(){
        return BaseNativeInterface.getHeight(pointer);
    }

    /*
     * 获取包
     */
    public int getPacket(EncodedPacket packet){
        return BaseNativeInterface.getPacket(pointer,packet);
    }

    /*
     * 获取视频旋转角度
     */
    public int getRotation(){
        return BaseNativeInterface.getRotation(pointer);
    }

    /*
     * 获取视频sps/pps
     */
    public int getSpspps(Sps_pps_buffer spspps_data){
        return BaseNativeInterface.getSpspps(pointer,spspps_data);
    }

    public int getStatus(){
        return BaseNativeInterface.getStatus(pointer);
    }

    public float getTotalTime(){
        return BaseNativeInterface.getTotalTime(pointer);
    }

    /*
     * 获取视频宽度
     */
    public int getWidth(){
        return BaseNativeInterface.getWidth(pointer);
    }

    public void init(String url){
        init(url, 0, 0);
    }

    /*
     * 初始化方法
     * param url : 拉流地址
     */
    public void init(String url,float start, float end) {
        this.url = url;
        // Seconds are converted to microseconds and the fraction is truncated: a start of 1.5
        // gives 1500000.
        startTimeUs = (long) (start * 1000000);
        int initRet = BaseNativeInterface.init(pointer, url, start, end);
        // A non-zero native result is passed to the error listener if one is set; with no
        // listener, the failure is not reported anywhere.
        if(initRet != 0 && onErrorCodeListener != null){
            onErrorCodeListener.onGetErrorCode(initRet);
        }
    }

    void onExtractError(int errorCode){
        if(onErrorCodeListener != null){
            onErrorCodeListener.onGetErrorCode(errorCode);
        }
    }

    void onExtractStatusChanged(int status){
        switch (status){
            // Status 0 after the first report (-1) raises onPrepared. Status 0 after a positive
            // status raises onStop. A repeated 0 raises nothing.
            case 0:
                if(oldStatus != -1){
                    if(oldStatus > 0 && onExtractorStatusChangeListener != null){
                        onExtractorStatusChangeListener.onStop();
                    }
                }else {
                    if(onExtractorStatusChangeListener != null){
                        onExtractorStatusChangeListener.onPrepared();
                    }
                }
                break;
            case 1:
                if(onExtractorStatusChangeListener != null){
                    // The move from 0 to 1 is a start. Any other previous status, including -1,
                    // becomes onResume; for example, the sequence 0, 1, 2, 1 gives onPrepared,
                    // onStart, onPause, onResume.
                    if(oldStatus == 0){
                        onExtractorStatusChangeListener.onStart();
                    }else {
                        onExtractorStatusChangeListener.onResume();
                    }
                }
                break;

            case 2:
                if(onExtractorStatusChangeListener != null){
                    onExtractorStatusChangeListener.onPause();
                }
                break;

            case 3:
                if(onExtractorStatusChangeListener != null){
                    onExtractorStatusChangeListener.onBufferEmpty();
                }
                break;

            case 4:
                if(onExtractorStatusChangeListener != null){
                    onExtractorStatusChangeListener.onBufferFull();
                }
                break;
        }
        // oldStatus is updated even when no listener is set, or when the status matches no case,
        // so later transitions are still judged correctly.
        oldStatus = status;
    }

    public void onPause(){
        // Pauses only when the native status is positive; the idle status 0 and negative values
        // are ignored.
        if(BaseNativeInterface.getStatus(pointer) > 0){
            pause();
        }
    }

    public void onResume(){
        // Resumes only when the native status is positive, mirroring onPause.
        if(BaseNativeInterface.getStatus(pointer) > 0){
            resume();
        }
    }

    public void pause(){
        BaseNativeInterface.pause(pointer);
    }

    public void setStartTimeUs(long startTimeUs) {
    }

    public void release(){
        BaseNativeInterface.release(pointer);
    }

    public void resume(){ BaseNativeInterface.resume(pointer); }

    public void rotate(boolean rotate) {
        BaseNativeInterface.rotate(pointer, rotate);
    }

    public void seekTime(float time) {
        // Passes accurate false to the native seek, whereas seekTo passes true.
        BaseNativeInterface.seek(pointer,time,false);
    }

    public void seekTo(float time) {
        BaseNativeInterface.seek(pointer,time,true);
    }

    public void setBufferSize(int bufferSize){
        BaseNativeInterface.setBufferSize(pointer,bufferSize);
    }

    public void setBufferTime(float bufferTime){
        BaseNativeInterface.setBufferTime(pointer,bufferTime);
    }

    public void setEndTime(float endTime){
        BaseNativeInterface.setEndTime(pointer,endTime);
    }

    /**
     * Takes effect only for errors reported after this call; an earlier init failure is not
     * replayed.
     */
    public void setOnErrorCodeListener(OnErrorCodeListener onErrorCodeListener) {
        this.onErrorCodeListener = onErrorCodeListener;
    }

    public void setOnExtractorStatusChangeListener(OnExtractorStatusChangeListener onExtractorStatusChangeListener){
        this.onExtractorStatusChangeListener = onExtractorStatusChangeListener;
    }

    public int start(){
        return BaseNativeInterface.start(pointer);
    }

    public void stop(){
        BaseNativeInterface.stop(pointer);
    }
}
