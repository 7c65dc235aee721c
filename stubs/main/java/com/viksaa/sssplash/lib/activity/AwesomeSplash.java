/*
 * Stand-in for the AwesomeSplash activity of the AwesomeSplash library, which no registry serves
 * here. It builds a ConfigSplash, hands it to initSplash, shows the configured background colour,
 * logo and title, plays the logo's and then the title's technique with the AndroidAnimations
 * library (YoYo), and calls animationsFinished() once both have ended. The circular reveal is not
 * drawn: its duration only delays the logo.
 */
package com.viksaa.sssplash.lib.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public abstract class AwesomeSplash extends AppCompatActivity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigSplash config = new ConfigSplash();
        initSplash(config);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(ContextCompat.getColor(this, config.getBackgroundColor()));

        ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setAlpha(0f);
        root.addView(logo);

        TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setTextColor(ContextCompat.getColor(this, config.getTitleTextColor()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleTextSize());
        title.setAlpha(0f);
        root.addView(title);
        setContentView(root);

        YoYo.with(config.getAnimLogoSplashTechnique())
                .delay(config.getAnimCircularRevealDuration())
                .duration(config.getAnimLogoSplashDuration())
                .onEnd(logoAnimator -> YoYo.with(config.getAnimTitleTechnique())
                        .duration(config.getAnimTitleDuration())
                        .onEnd(titleAnimator -> animationsFinished())
                        .playOn(title))
                .playOn(logo);
    }
}
