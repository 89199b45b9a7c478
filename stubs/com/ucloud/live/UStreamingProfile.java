// Stand-in for UCloud's streaming profile: it holds the settings that it is given.
package com.ucloud.live;

public class UStreamingProfile {
    public static class Stream {
        public final String domain;
        public final String id;

        public Stream(String domain, String id) {
            this.domain = domain;
            this.id = id;
        }
    }

    public int videoCaptureWidth;
    public int videoCaptureHeight;
    public int videoEncodingBitrate;
    public int videoEncodingFrameRate;
    public int audioEncodingBitrate;
    public int videoCaptureOrientation;
    public Stream stream;

    public static class Builder {
        private final UStreamingProfile profile = new UStreamingProfile();

        public Builder setVideoCaptureWidth(int width) {
            profile.videoCaptureWidth = width;
            return this;
        }

        public Builder setVideoCaptureHeight(int height) {
            profile.videoCaptureHeight = height;
            return this;
        }

        public Builder setVideoEncodingBitrate(int bitrate) {
            profile.videoEncodingBitrate = bitrate;
            return this;
        }

        public Builder setVideoEncodingFrameRate(int frameRate) {
            profile.videoEncodingFrameRate = frameRate;
            return this;
        }

        public Builder setAudioEncodingBitrate(int bitrate) {
            profile.audioEncodingBitrate = bitrate;
            return this;
        }

        public Builder setVideoCaptureOrientation(int orientation) {
            profile.videoCaptureOrientation = orientation;
            return this;
        }

        public Builder setStream(Stream stream) {
            profile.stream = stream;
            return this;
        }

        public UStreamingProfile build() {
            return profile;
        }
    }
}
