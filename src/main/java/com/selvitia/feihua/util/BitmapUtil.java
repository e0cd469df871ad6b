/*
 * Stitches, overlays and rotates Android bitmaps by drawing the inputs onto a Canvas backed by a
 * fresh ARGB_8888 bitmap. The merge methods return null for a null or recycled input, except that
 * the right-bottom and three-argument top-bottom merges return the second bitmap when the first is
 * null. The side-by-side merge and the three-argument stacked merge first rescale one input,
 * keeping its aspect ratio, so both share a reference height or width. The right-bottom merge
 * builds a white-backed image from its second input and then hands it to the side-by-side merge.
 */
package com.selvitia.feihua.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class BitmapUtil {

    /**
     * 覆盖拼接 。
     * 接收两个bitmap，拼接为一个一样大小的bitmap ，以第一张为标准，第二张缩放后覆盖在第一张上。
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        if (firstBitmap == null || firstBitmap.isRecycled()
                || secondBitmap == null || secondBitmap.isRecycled()) {
            return null;
        }
        // Canvas can only draw into a mutable bitmap, so the first image is copied as mutable and
        // the inputs are left untouched.
        Bitmap newBitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        Rect firstRect = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());//第一个Rect
        Rect secondRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());//第二个rect

        // The second image is stretched to the first image's full bounds without keeping its
        // aspect ratio, so a 100x50 overlay on a 400x400 base fills all 400x400.
        canvas.drawBitmap(secondBitmap, secondRect, firstRect, null);//把第二个绘制到第一个范围内
        return newBitmap;
    }

    /**
     * 左右拼接   。
     *
     * @param leftBitmap 左侧Bitmap。
     * @param rightBitmap 右侧Bitmap。
     * @param isBaseMax 是否以较大者为基准
     */
    public static Bitmap mergeBitmap_LR(Bitmap leftBitmap, Bitmap rightBitmap, boolean isBaseMax) {
        //都存在并且未被回收的情况下。
        if (leftBitmap == null || leftBitmap.isRecycled()
                    || rightBitmap == null || rightBitmap.isRecycled()) {
            return null;
        }

        //计算参考高
        int baseHeight;
        if (isBaseMax) {//以较大的为准。
            // Since baseHeight is one of the two heights, at least one input already matches it,
            // so the if/else below only ever needs to rescale the other one.
            baseHeight = (leftBitmap.getHeight() > rightBitmap.getHeight()) ? leftBitmap.getHeight() : rightBitmap.getHeight();
        } else {//以较小的为准。
            baseHeight = (leftBitmap.getHeight() < rightBitmap.getHeight()) ? leftBitmap.getHeight() : rightBitmap.getHeight();
        }

        //填充时逻辑
        if (leftBitmap.getHeight() != baseHeight) {
            // Scaling keeps the aspect ratio: with left 400x200, right 300x100 and isBaseMax true,
            // base is 200, the right image gets rate 3.0 and becomes 600x200, and totalWidth is
            // 1000.
            float changeRate = 1.0f * leftBitmap.getWidth() / leftBitmap.getHeight();
            int changeWidth = (int) (changeRate * baseHeight);
            leftBitmap = Bitmap.createScaledBitmap(leftBitmap,changeWidth,baseHeight,false);
        } else if (rightBitmap.getHeight() != baseHeight) {
            float changeRate = 1.0f * rightBitmap.getWidth() / rightBitmap.getHeight();
            int changeWidth = (int) (changeRate * baseHeight);
            rightBitmap = Bitmap.createScaledBitmap(rightBitmap,changeWidth,baseHeight,false);
        }
        int totalWidth = leftBitmap.getWidth() + rightBitmap.getWidth();
        Bitmap newBitmap = Bitmap.createBitmap(totalWidth,baseHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Rect firstRect = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());//第一个Rect
        Rect secondRect = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());//第二个rect
        Rect newRect = new Rect(leftBitmap.getWidth(), 0, totalWidth, baseHeight);//新rect

        // Using the same Rect as source and destination draws the left image at its own size at
        // the origin; the right one starts at the left image's width.
        canvas.drawBitmap(leftBitmap, firstRect, firstRect, null);
        canvas.drawBitmap(rightBitmap, secondRect, newRect, null);
        return newBitmap;
    }

    /**
     * 上下拼接 。
     * <p>接收两个bitmap，宽取较大者。</p>
     */
    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap) {
        //都存在并且未被回收的情况下。
        if (topBitmap == null || topBitmap.isRecycled()
                || bottomBitmap == null || bottomBitmap.isRecycled()) {
            return null;
        }

        //计算参考宽
        int baseWidth;
        // No scaling happens here: the top image is drawn at its own size, while the bottom one is
        // stretched across baseWidth. For top 100x50 and bottom 200x80 the result is 200x130, and
        // the area right of the top image stays transparent.
        baseWidth = (topBitmap.getWidth() > bottomBitmap.getWidth()) ? topBitmap.getWidth() : bottomBitmap.getWidth();
        int totalHeight = topBitmap.getHeight() + bottomBitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(baseWidth,totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Rect firstRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());//第一个Rect
        Rect secondRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());//第二个rect
        Rect newRect = new Rect(0, topBitmap.getHeight(), baseWidth, totalHeight);//新rect

        canvas.drawBitmap(topBitmap, firstRect, firstRect, null);
        canvas.drawBitmap(bottomBitmap, secondRect, newRect, null);
        return newBitmap;
    }

    /**
     * 右下角拼接：把第二张缩放到左侧区域，再与第一张左右拼接。
     */
    public static Bitmap mergeBitmap_RB(Bitmap topBitmap, Bitmap bottomBitmap, boolean isMaxFrame) {
        // A null first image is not an error here: the second is returned as is, not copied.
        if (topBitmap == null) {
            return bottomBitmap;
        } else if (bottomBitmap == null) {
            return null;
        }
        if (topBitmap.isRecycled() || bottomBitmap.isRecycled()) {
            return null;
        }
        // The new canvas has the second image's size, is filled white, and the second image is
        // squeezed into a left strip whose width is its own width minus the first image's width.
        Bitmap noPeerTopNewBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(),
                bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(noPeerTopNewBitmap);

        Log.e("每个参数", noPeerTopNewBitmap.getWidth() + ":" + noPeerTopNewBitmap.getHeight() + "上长" + topBitmap.getHeight() + "\n上宽" + topBitmap.getWidth()+"\n下长"+bottomBitmap.getHeight()+"\n"+"下宽"+bottomBitmap.getWidth());
        Rect bottomSrcRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
        Rect bottomDesRect = new Rect(0, 0,
                bottomBitmap.getWidth() - topBitmap.getWidth()
                , bottomBitmap.getHeight());
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bottomBitmap, bottomSrcRect, bottomDesRect, null);
        // Passing true makes the taller of the two images set the final height, and the shorter
        // one is rescaled to match.
        return mergeBitmap_LR(noPeerTopNewBitmap, topBitmap, true);
    }

    public static Bitmap mergeBitmap_TB(Bitmap topBitmap, Bitmap bottomBitmap, boolean isMax) {
        if (topBitmap == null) {
            return bottomBitmap;
        } else if (bottomBitmap == null) {
            return null;
        }
        if (topBitmap.isRecycled() || bottomBitmap.isRecycled()) {
            return null;
        }

        int width;//总宽。
        // Width is the reference for stacking. For top 300x150, bottom 200x400 and isMax false,
        // width is 200, the top image scales by rate 0.5 to 200x100, and the total height is 500.
        if (isMax) {
            //相同宽度，较宽者为基准
            width = (topBitmap.getWidth() > bottomBitmap.getWidth()) ? topBitmap.getWidth() : bottomBitmap.getWidth();
        }
        else {
            //相同宽度，较窄者为基准
            width = (topBitmap.getWidth() < bottomBitmap.getWidth()) ? topBitmap.getWidth() : bottomBitmap.getWidth();
        }
        //填充逻辑
        if (topBitmap.getWidth() != width) {
            float rate = 1.0f * topBitmap.getHeight() / topBitmap.getWidth();
            topBitmap = Bitmap.createScaledBitmap(topBitmap,width,(int) (rate*width), false);
        } else if (bottomBitmap.getWidth() != width) {
            float rate = 1.0f * bottomBitmap.getHeight() / bottomBitmap.getWidth();
            bottomBitmap = Bitmap.createScaledBitmap(bottomBitmap, width, (int)(rate*width), false);
        }
        //top, bottom bitmap 都是同宽。
        int totalHeight = topBitmap.getHeight() + bottomBitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        Rect topSrcRect = new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight());//第一个Rect
        Rect bottomSrcRect = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());//第二个rect
        Rect bottomDesRect = new Rect(0, topBitmap.getHeight(), width, totalHeight);//新rect
        // White fill covers any pixels the two drawn images leave uncovered, instead of leaving
        // them transparent.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(topBitmap, topSrcRect, topSrcRect, null);
        canvas.drawBitmap(bottomBitmap, bottomSrcRect, bottomDesRect, null);
        return newBitmap;
    }

    /**
     * 将Bitmap 图片按给定角度旋转，结果宽高互换。
     *
     * @param bitmap  需要旋转的图片
     */
    public static Bitmap rotatingBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        // The rotation is about the image centre. The translation below then moves the result so
        // it lands inside a canvas whose width and height are swapped.
        matrix.setRotate(angle, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
        float offsetX = 0.0F, offsetY = 0.0F;
        // A 90 angle pins the translation to (height, 0); any other angle uses (0, width), the
        // placement that fits a 270 turn.
        if (angle == 90) {
            offsetX = bitmap.getHeight();
        } else {
            offsetX = 0.0F;
            offsetY = bitmap.getWidth();
        }

        float[] f = new float[9];
        matrix.getValues(f);
        // 计算调整后图片的平移距离
        float translateX = offsetX - f[2];
        float translateY = offsetY - f[5];
        matrix.postTranslate(translateX, translateY);
        //rotator的Width为原来的height ，height为原来的Width
        Bitmap rotator = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        // 创建一个 Paint
        Paint paint = new Paint();
        // 实现图片的旋转
        Canvas canvas = new Canvas(rotator);
        canvas.drawBitmap(bitmap, matrix, paint);
        return rotator;
    }
}
