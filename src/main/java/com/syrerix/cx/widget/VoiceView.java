/*
 * Compound view that shows a voice clip's length in seconds, a frame animation while it plays, and
 * an optional remove control. Content comes from setLocalVoice, setRemoteVoice or setProduct. play
 * prefers the local file and otherwise falls back to downloadAndPlay, which plays an MD5-named
 * cached copy or downloads it first. Playback goes through VoicePlayerManager on a lazily created
 * player with a PlayerCallbackImpl bound to this view. The animation starts at play time, is reset
 * by stopAnimation, and is restored on re-attach if this view's file is still playing.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.jdmanew.common.utils.Md5Encrypt;
import com.syrerix.cx.R;
import com.syrerix.cx.audio.VoicePlayer;
import com.syrerix.cx.audio.VoicePlayerManager;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.FileUtils;
import com.syrerix.cx.utils.LogUtils;
import com.syrerix.cx.utils.http.HttpClient;
import com.syrerix.cx.utils.ui.ToastUtils;

/**
 * 语音展示视图
 */
public class VoiceView extends LinearLayout {

    public static interface RemoveListener {
        void onRemove();
    }

    AnimationDrawable voiceAnimation;
    VoicePlayer player;
    VoicePlayer.VoicePlayerCallback playerCallback;
    String localPath;
    ProductListInfo product;
    private ImageView lengthIcon;
    private TextView removeText;
    private String voiceUrl;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_voice, this);//开始绘制内容部分了
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        lengthIcon = (ImageView) findViewById(R.id.tv_voice_length);
        removeText = (TextView) findViewById(R.id.tv_voice_remove);
        // The attach listener, styled attributes and click listener are set up only when
        // attributes are given, as when inflated from XML; a view built in code gets none of them.
        if (attrs != null) {
            lengthIcon.addOnAttachStateChangeListener(new VoiceAttachListener(this));

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceView);

            // Attributes are read by index 0 to 3: the show-remove flag, the text size in pixels
            // (defaulting to font_14), then the icon width and height.
            boolean showRemove = a.getBoolean(0, false);
            int textSize = a.getDimensionPixelSize(1,
                    getResources().getDimensionPixelSize(R.dimen.font_14));
            int width = a.getDimensionPixelSize(2, 0);
            int height = a.getDimensionPixelSize(3, 0);

            a.recycle();

            setOrientation(HORIZONTAL);
            // The icon size is overridden only when both width and height are non-zero; otherwise
            // the layout's size stays.
            if (height != 0 && width != 0) {
                lengthIcon.getLayoutParams().height = height;
                lengthIcon.getLayoutParams().width = width;
            }
            if (showRemove) {
                removeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voice_frame_delete, 0);
            }
            removeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setOnClickListener(new VoiceClickListener(this));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is the only place voiceAnimation is set, and it needs the icon background to be an
        // AnimationDrawable.
        voiceAnimation = (AnimationDrawable) lengthIcon.getBackground();
    }

    public void setLocalVoice(String voiceFile, int voiceTime) {
        localPath = voiceFile;
        // The length label is the seconds followed by a double quote, e.g. 12 shows as 12".
        removeText.setText(voiceTime + "\"");
    }

    public void setRemoteVoice(String voiceUrl, int voiceTime) {
        this.voiceUrl = voiceUrl;
        removeText.setText(voiceTime + "\"");
    }

    public void setProduct(ProductListInfo product) {
        if (TextUtils.isEmpty(product.getVoiceUrl())) {
            setVisibility(GONE);
        } else {
            this.product = product;
            setVisibility(VISIBLE);
            voiceUrl = product.getVoiceUrl();
            removeText.setText(product.getVoiceSeconds() + "\"");
            localPath = product.getVoiceLocalPath();
        }
    }

    public void setRemoveListener(RemoveListener removeListener) {
        removeText.setVisibility(removeListener != null ? VISIBLE : GONE);
        if (removeListener != null) {
            removeText.setOnClickListener(new RemoveClickListener(this, removeListener));
        } else {
            removeText.setOnClickListener(null);
        }
    }

    final void play() {
        // A missing local file falls back to the remote URL, and with neither the user gets a
        // toast.
        if (!FileUtils.exists(localPath)) {
            if (TextUtils.isEmpty(voiceUrl)) {
                ToastUtils.show("语音文件不存在");
            } else {
                downloadAndPlay(voiceUrl);
            }
            return;
        }
        if (player == null) {
            player = VoicePlayerManager.newPlayer();
            playerCallback = new PlayerCallbackImpl(this);
        }
        // Removing the callback before preparing and adding it back afterwards keeps it registered
        // once, even when play runs again on the same player.
        player.removeCallback(playerCallback);
        VoicePlayerManager.prepare(player, localPath);//设置资源，并准备
        // 播放动画函数
        voiceAnimation.start();
        player.addCallback(playerCallback); //一定要准备好后，再添加回调
    }

    final void stop() {
        if (player != null) {
            VoicePlayerManager.stop(player); //停止播放
        }
    }

    final void stopAnimation() {
        // Only a running animation is stopped and rewound to frame 0, so repeated calls are
        // harmless.
        if (voiceAnimation.isRunning()) {
            if (product != null) {
                LogUtils.debug("________________停止了___" + product.getTitle());
            }
            voiceAnimation.stop();
            voiceAnimation.selectDrawable(0);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When a recycled or re-attached view is still the one whose file is playing, the
        // animation restart is posted so it runs after attachment completes.
        if (getVisibility() == VISIBLE && product != null
                && !TextUtils.isEmpty(localPath)
                && player != null && player.isPlaying()
                && !voiceAnimation.isRunning()
                && localPath.equals(player.getPath())) {
            post(new ResumeAnimationRunnable(this));
        }
    }

    private void downloadAndPlay(String url) {
        // The cache name is the MD5 of the URL plus ".spx", so the same URL always maps to the
        // same file.
        String path = Md5Encrypt.md5(url) + ".spx";
        if (FileUtils.exists(path)) {
            if (player == null) {
                player = VoicePlayerManager.newPlayer();
                playerCallback = new PlayerCallbackImpl(this);
            }
            player.removeCallback(playerCallback);
            VoicePlayerManager.prepare(player, path);
            voiceAnimation.start();
            player.addCallback(playerCallback);
        } else {
            HttpClient.download(url, path,
                    new DownloadCallback(this));
        }
    }

}
