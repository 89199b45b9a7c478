/*
 * Drives two video features for a Cocos2d-x activity from static entry points: a live-stream
 * player built on UVideoView and a camera push streamer built on UEasyStreaming, each placing its
 * view in Solnotec.frameLayout. setContext must run first, since most methods post their work
 * through context.runOnUiThread. The player is set up by setEventListener, setPlayerStreamUrl and
 * initPlayer, driven by startPlayer and stopPlayer, and torn down by removePlayer. The streamer is
 * built by initManger, run by startSend, and released by stopSend or destroyPlay. All state lives
 * in static fields shared by every caller.
 */
package com.solnotec.hall;

import android.util.Log;

import com.ucloud.live.UEasyStreaming;
import com.ucloud.live.UStreamingProfile;
import com.ucloud.live.widget.UAspectFrameLayout;
import com.ucloud.player.widget.v2.UVideoView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VideoViewController {
    // UVideo start
    static Cocos2dxActivity context = null;

    /**
     * Stores the activity used for UI-thread posting and view construction; methods that post work
     * need it set first.
     */
    public static void setContext(Cocos2dxActivity context1)
    {
        context = context1;

    }
    /**
     * Single player instance; null means no player, and each player method checks it, so calls
     * before initPlayer or after removePlayer do nothing.
     */
    static UVideoView mVideoView = null;

    /**
     * The runnable already runs on the UI thread, so the runOnUiThread inside removePlayer
     * executes at once and the player is gone before the streamer gets onDestroy.
     */
    public static void destroyPlay() {

        context.runOnUiThread(new Runnable() {
            public void run() {

                removePlayer();
                destroyVideoView();
                if (null != mEasyStreaming){
                  mEasyStreaming.onDestroy();
                  mEasyStreaming = null;
                }
            }
        });

    }
    /**
     * Mutes, then pauses; acts on the calling thread instead of posting to the UI thread.
     */
    public  static void pausePlay(){
        if(mVideoView != null){
            mVideoView.setVolume(0f, 0f);
            mVideoView.pause();
        }
    }
    /**
     * Restores the volume that pausePlay or stopPlayer set to zero, then calls resume followed by
     * start.
     */
    public  static void resumePlay(){
        if(mVideoView != null){
            mVideoView.setVolume(1f, 1f);
            mVideoView.resume();
            mVideoView.start();

        }
    }
    //回调
    static int _callbackId = 0;
    //视频源
    private static String streamUrl = "";
    /**
     * Creates the player only once: while mVideoView is non-null, repeated calls do nothing, so
     * these settings change only after removePlayer. Index -1 appends the view after the layout's
     * existing children.
     */
    public static void initPlayer(){
        Log.e("Video","Video initPlayer  11111");
        context.runOnUiThread(new Runnable() {
            public void run() {
                if(mVideoView == null) {

                    mVideoView = new UVideoView(context);

        /* 1. 创建 UVideoView */
                  Solnotec.frameLayout.addView(mVideoView,-1);

        /* 2. 设置视频类型,直播 */
                    mVideoView.setPlayType(UVideoView.PlayType.LIVE);

        /* 3. 设置播放模式,普通模式 */
                    mVideoView.setPlayMode(UVideoView.PlayMode.NORMAL);

        /* 4. 设置显示比例模式值，各比例含义请参考 SDK Document/API's overview 中 RatioMode 内容 */
                    mVideoView.setRatio(2);

        /* 5. 设置解码方式,软解 */
                    mVideoView.setDecoder(1);

        /* 6. 注册播放过程回调 */
                   mVideoView.registerCallback(new UVideoView.Callback() {
                        @Override
                        public void onEvent(int event, String hint) {
                            Log.e("Video","Videocb = "+hint+"   what = "+event);
                            // Only the numeric event code is forwarded, as a string (event 3
                            // becomes "3"); the hint is just logged. _callbackId is read when the
                            // event fires, so a later setEventListener redirects events from an
                            // existing player.
                            Helper.executeScriptHandler(_callbackId, "" + event, true);
                        }
                    });

                }
            }
        });

    }
    public static void addPlayer(){
        Log.e("Video","Video addPlayer");

    }
    /**
     * When called off the UI thread, the log below prints before removal happens. The callback is
     * unregistered before stopPlayback so teardown events are not forwarded, and the field is
     * nulled last.
     */
    public static void removePlayer(){

        context.runOnUiThread(new Runnable() {
            public void run() {
                if(mVideoView != null){
                    Solnotec.frameLayout.removeView(mVideoView);
                    mVideoView.registerCallback(null);
                    mVideoView.stopPlayback();
                    mVideoView.release(true);
                    mVideoView.removeAllViewsInLayout();
                    mVideoView = null;
                }
            }
        });
        Log.e("Video","Video removePlayer");
    }
    /**
     * Both runnables go onto the same UI queue in order, so the stop runs before the isPlaying
     * check. streamUrl must be set by setPlayerStreamUrl first, or the empty default is passed.
     */
    public static void startPlayer(){
        stopPlayer();
        context.runOnUiThread(new Runnable() {
            public void run() {
                if(mVideoView != null) {
                    if (!mVideoView.isPlaying()) {
                        Log.e("Video", "Video startPlayer:" + streamUrl);
                        mVideoView.setVideoPath(streamUrl);
                        mVideoView.setVolume(1f, 1f);
                    }

                }
            }
        });

    }
    public static void stopPlayer(){
        context.runOnUiThread(new Runnable() {
            public void run() {
                if(mVideoView != null) {
                    Log.e("Video", "Video stopPlayer");
                    mVideoView.stopPlayback();
                    mVideoView.setVolume(0f, 0f);
                }
            }
        });

    }
    /**
     * Only stores the URL; nothing loads until startPlayer.
     */
    public static void setPlayerStreamUrl(String url){
        streamUrl = url;
        Log.e("Video","Video setPlayerStreamUrl = "+streamUrl);


    }
    public static void setEventListener(int callbackId){
        Log.e("Video","Video setEventListener");
        _callbackId = callbackId;
    }

//Video start
    static UStreamingProfile mStreamingProfile=null;
    //推流地址：端地址 默认:publish3.cdn.ucloud.com.cn
    static String rtmpPushStreamDomain="publish3.cdn.ucloud.com.cn";
    //拉流地址 : 端地址
    private static String rtmpPlayStreamUrl = "rtmp://vlive3.rtmp.cdn.ucloud.com.cn/ucloud/";

    //预览容器
    public static UAspectFrameLayout mPreviewContainer = null;

    //创建 UEasyStreaming ，并设置定义的 Listener
    static UEasyStreaming mEasyStreaming=null;
    /**
     * Builds the push profile, the streamer and a preview container. The stream path is fixed as
     * "ucloud/99999" on rtmpPushStreamDomain, so setStreamUrl does not change it. Each call
     * creates new objects and adds another container to the frame layout.
     */
    public static void initManger(){
        Log.e("Video","Video  initManger");
        context.runOnUiThread(new Runnable() {
            public void run() {
                UStreamingProfile.Stream stream = new UStreamingProfile.Stream(rtmpPushStreamDomain,"ucloud/"+"99999");
                //初始化推流配置
                mStreamingProfile = new UStreamingProfile.Builder()
                        //视频采集分辨率
                        .setVideoCaptureWidth(640)
                        .setVideoCaptureHeight(480)
                        //编码码率
                        .setVideoEncodingBitrate(400)
                        //编码帧率
                        //14~17 FPS对应直播间场景
                        //22~27 FPS对应娱乐场景
                        //27~30 FPS对应游戏场景
                        .setVideoEncodingFrameRate(15)
                        //音频编码码率
                        .setAudioEncodingBitrate(128)
                        //设置视频出图方向
                        .setVideoCaptureOrientation(1)
                        //设置推流地址
                        .setStream(stream)
                        .build();

                //以 h264 软编为例，其他编码方式请参考 SDK Document/API's overview 中 StreamingManager 内容
                mEasyStreaming = new UEasyStreaming(context, UEasyStreaming.UEncodingType.MEDIA_X264);

                // The container is attached to the frame layout before being handed, with the
                // profile, to setAspectWithStreamingProfile.
                mPreviewContainer = new UAspectFrameLayout(context);
                Solnotec.frameLayout.addView(mPreviewContainer);
                Log.e("Video","Video getParent:"+mPreviewContainer.getParent());
                mEasyStreaming.setAspectWithStreamingProfile(mPreviewContainer, mStreamingProfile);

                mEasyStreaming.setStreamingStateListener(new UEasyStreaming.UStreamingStateListener() {
                    @Override
                    public void onStateChanged(int state, Object extra) {

                        Log.e("Video","Video onStateChanged:"+state);
                        // Only state 1000 triggers an action, applying filter 16; other states are
                        // only logged.
                        switch (state) {
                            case 1000:
                                mEasyStreaming.applyFilter(16);
                                break;

                        }
                    }
                });
            }
        });

    }

    public static void destroyVideoView() {

        Log.e("Video","Video destroyVideoView");
    }

    public static void addVideoView() {
        Log.e("Video","Video addVideoView");

    }

    /**
     * Drops the preview container and profile but keeps mEasyStreaming, so stopSend or destroyPlay
     * is still needed to release the streamer; runs on the calling thread.
     */
    public static void removeVideoView() {
        Log.e("Video","Video removeVideoView");
        if (mPreviewContainer != null) {

            mPreviewContainer.removeAllViews();
            mPreviewContainer.destroyDrawingCache();
            Solnotec.frameLayout.removeView(mPreviewContainer);
            mPreviewContainer = null;
            mStreamingProfile = null;
        }

    }

    /**
     * Only logs; the push target stays the one fixed in initManger.
     */
    public static void setStreamUrl(String url) {
        Log.e("Video","Video setStreamUrl = "+url);


    }

    /**
     * Does nothing if initManger has not run or stopSend already released the streamer.
     */
    public static void startSend() {
        Log.e("Video","Video startSend");
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mEasyStreaming){
                    mEasyStreaming.startRecording();
                }
            }
        });
    }

    /**
     * Stops, releases and destroys in that order, then nulls the field, so startSend does nothing
     * until initManger builds a new streamer.
     */
    public static void stopSend() {
        Log.e("Video","Video stopSend");
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (null != mEasyStreaming){
                    mEasyStreaming.stopRecording();
                    mEasyStreaming.release();
                    mEasyStreaming.onDestroy();
                    mEasyStreaming = null;
                }
            }
        });

    }

    public static void isSending() {
        Log.e("Video","Video isSending");

    }

    public static void startPreview() {
        Log.e("Video","Video startPreview");


    }

    public static void stopPreview() {
        Log.e("Video","stopPreview");


    }

    public static void switchCameraFacing() {
        Log.e("Video","switchCameraFacing");


    }

    public static void setFlashOn(int isOn) {
        Log.e("Video","setFlashOn = "+isOn);


    }

    public static void settingVideoEffect(int enable) {

        Log.e("Video","settingVideoEffect = "+enable);

    }

    public static void getCameraFacing() {

        Log.e("Video","getCameraFacing");
    }

    }
