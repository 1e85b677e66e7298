/*
 * Static helpers for activities: screen size kept in public fields, pixel-to-sp conversion,
 * inclusive random numbers, fixed typefaces, fullscreen window setup, and 128-pixel bitmaps
 * showing a number over a fruit. applyWindowSettings must run before the activity sets its content
 * view, because requestWindowFeature must come first.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.elratec.entrenadordematematicas.R;

import java.util.Random;

public class ActivityHelper
{
	/**
	 * Stays 0 until initScreenSize is called; each later call overwrites both fields.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static final Random random = new Random();
	// 0 naranja, 1 manzana, 2 fresa, 3 limon
	private static final int[] fruits = {R.drawable.naranja, R.drawable.manzana, R.drawable.fresa, R.drawable.limon};
	private static final int numberBitmapSize = 128;

	public static void initScreenSize(Activity activity)
	{
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	// setTextSize takes sp: a size in pixels is turned into sp
	public static int scaleTextSize(int px, Activity activity)
	{
		// For example, 48 px at scaledDensity 2.0 gives 24; the cast truncates, so 50 px at 3.0
		// gives 16.
		return (int) (px / activity.getResources().getDisplayMetrics().scaledDensity);
	}

	// min and max both included
	public static int randomBetween(int min, int max)
	{
		// nextInt(n) returns 0 to n-1, so the +1 includes max: min 2, max 5 gives 2 + nextInt(4),
		// that is 2 to 5; max below min makes the bound non-positive and nextInt throws.
		return min + random.nextInt(max - min + 1);
	}

	public static Typeface loadTypeface(Activity activity)
	{
		return Typeface.DEFAULT_BOLD;
	}

	public static Typeface loadSecondaryTypeface(Activity activity)
	{
		return Typeface.SANS_SERIF;
	}

	public static void applyWindowSettings(Activity activity)
	{
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Unlike the other helpers this needs an instance, and it only finishes the given activity.
	 */
	public void handleBackPress(Activity activity)
	{
		activity.finish();
	}

	// the number written over the chosen fruit
	public static Bitmap createNumberBitmap(Context context, int fruit, int number)
	{
		Bitmap bitmap = Bitmap.createBitmap(numberBitmapSize, numberBitmapSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// fruit indexes the array, so only 0 to 3 work; any other value throws
		// ArrayIndexOutOfBoundsException.
		Drawable fruitDrawable = context.getDrawable(fruits[fruit]);
		fruitDrawable.setBounds(0, 0, numberBitmapSize, numberBitmapSize);
		fruitDrawable.draw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(numberBitmapSize / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is 64 px high; ascent is negative, so subtracting half of ascent plus descent
		// puts the baseline below 64 and centres the digits vertically.
		canvas.drawText(String.valueOf(number), numberBitmapSize / 2, numberBitmapSize / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		return bitmap;
	}
}
