/*
 * Splits a chat message into a vertical run of views. Plain text becomes TextViews with web, email
 * and phone links, and each reference, written as "--[" plus a two-letter type plus content plus
 * "]", becomes a view of its own. setMessage walks the string and keeps in state the index of the
 * last "]" it consumed, so the text to show restarts at state + 1. A state of 0 means nothing has
 * been consumed yet.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvitia.feihua.util.OYUtil;

public class LiaotianMessageLayout extends LinearLayout {
    private final String messageReferenceStart = "--[";
    private final String messageReferenceEnd = "]";
    private final String typeCard = "kp";
    private final String typeDeck = "kz";
    private final String typeZhuti = "zt";
    private Context context;

    public LiaotianMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Example: for "hi--[kp12]ok" the scan finds start 2 and end 9, shows "hi", passes "12" to
     * showCard, sets state to 9 and, after the loop, shows "ok". message must not be null.
     */
    public void setMessage(String message) {
        // Each call replaces the views of the previous message.
        removeAllViews();
        int state = 0;
        int end = -1;
        while (true) {
            int start = message.indexOf(messageReferenceStart, state);
            if (start == -1) {
                break;
            } else {
                int start2 = start + messageReferenceStart.length();
                // The closing bracket is searched from the marker itself, so the first "]" after
                // it ends the reference.
                end = message.indexOf(messageReferenceEnd, start);
                // An unclosed marker ends parsing: everything after the last consumed bracket is
                // shown as one text view.
                if (end == -1) {
                    if (state == 0) {
                        showTv(message.substring(0, message.length()));
                    } else {
                        showTv(message.substring(state + 1, message.length()));
                    }
                    return;
                } else {
                    // Math.min keeps a reference shorter than two letters, such as "--[k]", from
                    // reading past its bracket; such a reference then takes the default case.
                    String type = message.substring(start2, Math.min(start2 + 2, end));
                    switch (type) {
                        case typeCard:
                            // Leading text is skipped when the marker opens the message or
                            // directly follows the previous "]", so no empty text view is added.
                            if (start != 0 && start != (state + 1)) {
                                if (state == 0) {
                                    showTv(message.substring(0, start));
                                } else {
                                    showTv(message.substring(state + 1, start));
                                }
                            }
                            showCard(message.substring(start2 + 2, end));
                            break;
                        case typeDeck:
                            if (start != 0 && start != (state + 1)) {
                                if (state == 0) {
                                    showTv(message.substring(0, start));
                                } else {
                                    showTv(message.substring(state + 1, start));
                                }
                            }
                            showDeck(message.substring(start2 + 2, end));
                            break;
                        // Unknown types are not treated as references: the text up to and
                        // including this "]" is shown, marker and all.
                        default:
                            if (state == 0) {
                                showTv(message.substring(0, end + 1));
                            } else {
                                showTv(message.substring(state + 1, end + 1));
                            }
                            break;
                    }
                }
            }

            state = end;
        }
        // Shows the text after the last consumed "]", or the whole message if none was found.
        if (state == 0) {
            showTv(message.substring(0, message.length()));
        } else {
            showTv(message.substring(state + 1, message.length()));
        }
    }

    private void showTv(String msg) {
        TextView tv = new TextView(context);
        tv.setIncludeFontPadding(false);
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        tv.setText(msg);
        this.addView(tv);
    }

    private void showCard(String msg) {
        ImageView iv = new ImageView(context);
        LayoutParams p = new LayoutParams(dpToPx(80), dpToPx(115));
        p.setMargins(0, 5, 5, 0);
        iv.setLayoutParams(p);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        OYUtil.setKt(context, iv, msg);
        this.addView(iv);
    }


    private void showDeck(String msg) {
    }

    /**
     * Rounds to the nearest pixel: 115 dp at density 1.5 gives 172.5 + 0.5, which truncates to
     * 173.
     */
    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
