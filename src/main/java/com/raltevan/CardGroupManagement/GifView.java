package com.raltevan.CardGroupManagement;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays a GIF resource, such as the dice faces of D5.
 */
public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int id) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), id));
            setImageDrawable(drawable);
            if (drawable instanceof AnimatedImageDrawable)
                ((AnimatedImageDrawable) drawable).start();
        } catch (IOException e) {
            setImageResource(id);
        }
    }
}
