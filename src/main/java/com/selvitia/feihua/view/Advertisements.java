/*
 * Builds a banner board: a ViewPager with one item view and one indicator dot per list entry, fed
 * to AdvertisementAdapter. A Timer task posts the next page index to runHandler, which moves the
 * dot and then the pager. onPageSelected resets the shared count, so swipes steer the rotation.
 * The timer is cancelled when the board leaves its window and rebuilt when it is attached again.
 */
package com.selvitia.feihua.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.selvitia.feihua.R;
import com.selvitia.feihua.adapter.AdvertisementAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Auto-rotating banner pager with one dot indicator per page. A timer advances the page every
 * timeDuration milliseconds.
 */
public class Advertisements implements ViewPager.OnPageChangeListener {
    //Banner
    public static final int TYPE_BANNER = 0;
    //全屏专题 加载网络图像
    public static final int TYPE_THEME_IMAGE_URL = 1;
    //全屏专题 加载本地图像
    public static final int TYPE_THEME_IMAGE_LOCAL = 2;

    TimerTask task;
    Timer timer;
    private ViewPager vpAdvertise;

    private int currentIndex;
    private Context context;
    /**
     * Indicator views in page order; the dot at currentIndex is the only disabled one, which marks
     * it selected.
     */
    private ImageView[] dots;
    private LayoutInflater inflater;
    List<View> views;
    private boolean fitXY;
    private int timeDuration;
    int gg = 0;

    public Advertisements(Context context, boolean fitXY, int timeDuration, int gg) {
        this.context = context;
        this.fitXY = fitXY;
        this.inflater = LayoutInflater.from(context);
        this.timeDuration = timeDuration;
        this.gg = gg;
    }

    /**
     * The list must not be empty: initDots disables dots[0], and the timer task takes its count
     * modulo the list size.
     */
    public View initView(final List<Object> object) {
        View view = inflater.inflate(R.layout.advertisement_board, null);
        // A board made again replaces the earlier one and its timer.
        if (timer != null) {
            timer.cancel();
        }

        vpAdvertise = view.findViewById(R.id.vpAdvertise);
        vpAdvertise.setOnPageChangeListener(this);
        views = new ArrayList<>();

        LinearLayout ll = view.findViewById(R.id.ll);
        for (int i = 0; i < object.size(); i++) {
            if (fitXY) {
                views.add(inflater.inflate(R.layout.advertisement_item_fitxy, null));
            } else {
                views.add(inflater.inflate(R.layout.advertisement_item_fitcenter, null));
            }
            ll.addView(inflater.inflate(R.layout.advertisement_board_dot, null));
        }
        initDots(view, ll);

        AdvertisementAdapter advertisementAdapter = new AdvertisementAdapter(context, views, object, gg);
        // Keeps up to three pages on each side of the current one alive, so short banners are not
        // rebuilt while rotating.
        vpAdvertise.setOffscreenPageLimit(3);
        vpAdvertise.setAdapter(advertisementAdapter);

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // With three entries, count 0, 1, 2, 3 gives pages 0, 1, 2, 0; the first run, at
                // delay 0, shows page 0.
                int currentItem = count % object.size();
                count++;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = currentItem;
                // The task runs on the Timer's own thread, so the page change goes through
                // runHandler to reach the views.
                runHandler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0L, timeDuration);
        // The timer stops when the board leaves its window, as it does when its screen closes, and
        // starts again when the board comes back (a list puts its header back on every refresh).
        final Timer[] boardTimer = {timer};
        final TimerTask boardTask = task;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The first attach finds the initial timer still set and keeps it; a new one is
                // made only after a detach has cleared the slot.
                if (boardTimer[0] == null) {
                    timer = boardTimer[0] = new Timer();
                    // A TimerTask can be scheduled only once, so a fresh wrapper runs boardTask
                    // and keeps the shared count; its first tick waits a full interval.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            boardTask.run();
                        }
                    }, timeDuration, timeDuration);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                boardTimer[0].cancel();
                boardTimer[0] = null;
            }
        });
        return view;
    }

    private Handler runHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int i = (Integer) msg.obj;
                // The dot moves first, then the page; the onPageSelected call that follows gets
                // the same index and leaves the dots as they are.
                setCurrentDot(i);
                vpAdvertise.setCurrentItem(i);
            }
        }
    };

    private void initDots(View view, LinearLayout ll) {
        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为选中状态
    }

    /**
     * 设置当前选中的小点
     */
    private void setCurrentDot(int position) {
        // Out-of-range indexes and the index already selected are ignored, so repeated calls for
        // one page change nothing.
        if (position < 0 || position > views.size() - 1
                || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    /**
     * Ticks the timer has taken; its remainder by the list size is the next page to show.
     */
    int count = 0;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The timer counter moves to the page after the one shown, so auto-advance carries on
        // from the page the user chose and each page stays one interval.
        this.count = position + 1;
        setCurrentDot(position);
    }
}
