/*
 * A rating screen where the user picks one of four emoji, and each pick swaps the large preview
 * image, spins the tapped emoji once, makes the next button fully opaque and pops the preview to
 * double size and back. onCreate binds the views, attaches the click listeners and then builds the
 * shared rotation. The listeners read anim only when tapped, so building it after they are
 * attached still works, because no tap can arrive before onCreate returns. The choice is kept in
 * mSelectedButton as 1 sad, 2 happy, 3 confused or 4 loving.
 */
package com.VelnoNia.savage.Activities.RateUsActivities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.VelnoNia.savage.myapplication.R;

public class HowDoYouFeelAboutThisApp extends AppCompatActivity {
    ImageView mSelectedEmoji, mSadEmoji, mLovingEmoji, mHappyEmoji, mConfusedEmoji;
    /**
     * Starts at 4, the same code the loving listener writes, so the loving choice is held before
     * any tap.
     */
    int mSelectedButton = 4;
    Button mNextButton;
    /**
     * One rotation object shared by every emoji listener, including the large preview.
     */
    RotateAnimation anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_do_you_feel_about_this_app);

        initiatingID();
        onClickListeners();

        // Turns a full 360 degrees about the view's own centre, which is half its width and half
        // its height.
        anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        // A repeat count of 0 plays the spin once, lasting 400 ms at constant speed.
        anim.setRepeatCount(0);
        anim.setDuration(400);
    }

    private void initiatingID() {
        mSelectedEmoji = findViewById(R.id.bigEmoji);

        mSadEmoji = findViewById(R.id.sadEmoji);
        mLovingEmoji = findViewById(R.id.loveEmoji);
        mHappyEmoji = findViewById(R.id.happyEmoji);
        mConfusedEmoji = findViewById(R.id.confusedEmoji);

        mNextButton = findViewById(R.id.nextButton);
    }

    private void onClickListeners() {
        mSadEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSelectedEmoji.setImageResource(R.drawable.sadem);

                mSadEmoji.startAnimation(anim);

                // Opaque from the first pick onward; no listener lowers the alpha again.
                mNextButton.setAlpha(1.0f);
                mSelectedButton = 1;

                scaleUpAndDownAnimation();
            }
        });

        mHappyEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSelectedEmoji.setImageResource(R.drawable.happyem);

                mHappyEmoji.startAnimation(anim);

                mNextButton.setAlpha(1.0f);
                mSelectedButton = 2;

                scaleUpAndDownAnimation();

            }
        });

        mConfusedEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSelectedEmoji.setImageResource(R.drawable.confusedem);

                mConfusedEmoji.startAnimation(anim);

                mNextButton.setAlpha(1.0f);
                mSelectedButton = 3;

                scaleUpAndDownAnimation();

            }
        });

        mLovingEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSelectedEmoji.setImageResource(R.drawable.lovingem);

                mLovingEmoji.startAnimation(anim);

                mNextButton.setAlpha(1.0f);
                mSelectedButton = 4;

                scaleUpAndDownAnimation();
            }
        });

        // Tapping the large preview only spins it and leaves mSelectedButton unchanged.
        mSelectedEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedEmoji.startAnimation(anim);
            }
        });
    }


    /**
     * Grows the preview to twice its size in 200 ms, and the end action shrinks it back to normal
     * size in 100 ms, about 300 ms in all.
     */
    private void scaleUpAndDownAnimation() {
        mSelectedEmoji.animate()
                .scaleX(2)
                .scaleY(2)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A ViewPropertyAnimator starts on its own at the next frame, so this
                        // chain runs without a start call.
                        mSelectedEmoji.animate()
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(100);
                    }
                });
    }

}
