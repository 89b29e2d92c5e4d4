package com.prirarix.servicebao.widget;

import app.text.TextUtils;
import app.web.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video view that plays a raw resource muted and on a loop, sized purely from its measure specs.
 */
public final class CustomVideoView extends VideoView {

    public Integer rawSourceId;

    public CustomVideoView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.buttonStyles, defStyleAttr, 0);
        // An unset attribute yields 0, which loadVideo treats as no video.
        this.rawSourceId = array.getResourceId(0, 0);
        array.recycle();
        // The video loads during construction, so a later setRawSource has no effect until
        // loadVideo is called again.
        this.loadVideo();
    }

    public final void loadVideo() {
        Integer rawSourceId = this.rawSourceId;
        // Continues only for a non-null, non-zero resource id.
        if (rawSourceId != null && rawSourceId != 0) {
            StringBuilder builder = TextUtils.newBuilder("android.resource://");
            Context context = this.getContext();
            Uri uri = Uri.parse(builder.append(context.getPackageName()).append("/").append(this.rawSourceId).toString());
            this.setVideoURI(uri);
            this.requestFocus();
            this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                /**
                 * <p>Called when the media file is ready for playback.</p>
                 * <p/>
                 * <p>It automatically plays the video, looping the playback.</p>
                 *
                 * @param mp the MediaPlayer that is ready for playback
                 */
                @Override
                public final void onPrepared(MediaPlayer mp) {
                    if (CustomVideoView.this.isPlaying()) {
                        mp.stop();
                        mp.release();
                    }
                    // mute the video.
                    mp.setVolume(0.0F, 0.0F);
                    mp.setLooping(true);
                    mp.start();
                }
            });
            // Keeps the view from taking focus, overriding the requestFocus above for later focus
            // changes.
            this.setFocusable(false);
            this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                /**
                 * <p>Called when the end of a media file is reached when playing back.</p>
                 * <p/>
                 * <p>Restarts the video when playback reaches the end.</p>
                 *
                 * @param mp the MediaPlayer that reached the end of the file
                 */
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    // Restarts playback when the end is reached, in addition to the looping set
                    // when the player is prepared.
                    CustomVideoView.this.start();
                }
            });
        }

    }

    public final Integer getRawSource() {
        return this.rawSourceId;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size of 0 is ignored under EXACTLY or AT_MOST, so the view fills what the
        // parent allows rather than the video's aspect ratio.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    public final void setRawSource(Integer rawSource) {
        this.rawSourceId = rawSource;
    }

}
