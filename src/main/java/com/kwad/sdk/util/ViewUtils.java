/*
 * Gathers view and screen helpers for sizing, finding and inflating views by resource name,
 * fitting aspect ratios, debouncing clicks, cropping portrait video and testing whether a view is
 * shown. Two static fields keep state between calls: the status bar height, worked out once, and
 * the time of the last click. The shown check needs an interactive screen, read through reflection
 * on the power service, and enough visible area.
 */
package com.kwad.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.model.PhotoInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
   /**
    * Cached height in pixels, where 0 means not yet found, and once positive it is returned
    * without using the context.
    */
   private static int statusBarHeight;
   /**
    * Uptime of the previous isFastClick call, shared by all callers.
    */
   private static long lastClickTime;

   public static int getStatusBarHeight(@Nullable Context context) {
      // A null context returns the current cache, which is 0 before the first successful lookup.
      int cachedHeight = statusBarHeight;
      if (cachedHeight > 0) {
         return cachedHeight;
      } else if (context == null) {
         return cachedHeight;
      } else {
         // Looks up a dimension resource by decoded name, type and package, and an id of 0 means
         // not found.
         int resId = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
               StringDecoder.decode(""));
         if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
         } else {
            // Reads the resource id from a class field through reflection.
            try {
               // Creates a class found by name and reads a field holding the id, and any failure
               // is printed and leaves the height unset.
               Class<?> resClass = Class.forName(StringDecoder.decode(""));
               Object resInstance = resClass.newInstance();
               Field field = resClass.getField(StringDecoder.decode(""));
               field.setAccessible(true);
               resId = Integer.parseInt(field.get(resInstance).toString());
               statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

         // If both lookups fail, 25 dp is used, so at density 2.75 this is 25 * 2.75 + 0.5 =
         // 69.25, truncated to 69 px.
         if (statusBarHeight <= 0) {
            statusBarHeight = dpToPx(context, 25.0F);
         }

         return statusBarHeight;
      }
   }

   public static int dpToPx(Context context, float dp) {
      // Adding 0.5 before truncating rounds to the nearest pixel, so 3 dp at density 1.5 is 4.5 +
      // 0.5 = 5. With no context a density of 2 is assumed and no rounding is added.
      return (int) (context == null ? dp * 2.0F : dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   public static View getContentView(@NonNull Activity activity) {
      return getContentView(activity.getWindow());
   }

   public static <T extends View> T findViewByName(@NonNull View view, String name) {
      Context context = view.getContext();
      // Resolves the name to an id through ResourceUtils and searches this view's subtree for it.
      int resId = ResourceUtils.getResId(context, name);
      return view.findViewById(resId);
   }

   public static View inflateLayout(ViewGroup parent, String name, boolean attachToRoot) {
      LayoutInflater inflater = getLayoutInflater(parent.getContext());
      // The parent's context serves both the inflater and the id lookup, and attachToRoot decides
      // whether the new view is added to parent.
      int layoutId = ResourceUtils.getResIdByName(parent.getContext(), name);
      return inflater.inflate(layoutId, parent, attachToRoot);
   }

   public static View getContentView(@NonNull Window window) {
      // android.R.id.content is the frame that holds the activity's own layout inside the decor
      // view.
      return window.getDecorView().findViewById(android.R.id.content);
   }

   // Fits the view to the parent keeping the given aspect ratio, or fills the parent.
   public static void fitParentAspect(View view, int contentWidth, int contentHeight) {
      // A null view or parent, or a zero content or parent size, leaves the layout params
      // untouched.
      if (view != null) {
         if (contentWidth != 0) {
            if (contentHeight != 0) {
               View parent = (View) view.getParent();
               if (parent != null) {
                  int parentWidth = parent.getWidth();
                  int parentHeight = parent.getHeight();
                  if (parentWidth != 0) {
                     if (parentHeight != 0) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // A landscape parent with portrait or square content fills the height and
                        // scales the width, so 9x16 content in a 1920x1080 parent gets width 9/16
                        // * 1080 = 607.
                        if (parentWidth > parentHeight) {
                           if (contentWidth <= contentHeight) {
                              layoutParams.width = (int) (contentWidth / (contentHeight * 1.0F) * parentHeight);
                              layoutParams.height = parentHeight;
                              view.setLayoutParams(layoutParams);
                              return;
                           }
                        } else if (contentHeight <= contentWidth) {
                           layoutParams.width = parentWidth;
                           layoutParams.height = (int) (contentHeight / (contentWidth * 1.0F) * parentWidth);
                           view.setLayoutParams(layoutParams);
                           return;
                        }

                        // When content and parent have the same orientation the code falls through
                        // to here and fills the parent.
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        view.setLayoutParams(layoutParams);
                     }
                  }
               }
            }
         }
      }
   }

   private static LayoutInflater getLayoutInflater(Context context) {
      return LayoutInflater.from(context);
   }

   public static boolean isFastClick() {
      long now = SystemClock.uptimeMillis();
      // Calls less than 500 ms apart count as fast, and because the time is updated on every call,
      // taps 400 ms apart keep returning true.
      if (Math.abs(now - lastClickTime) < 500L) {
         lastClickTime = now;
         return true;
      } else {
         lastClickTime = now;
         return false;
      }
   }

   // Builds a matrix that scales a portrait video to fill the view, only when the marked region stays visible.
   public static boolean fillVideoMatrix(@Nullable Matrix matrix, final int viewWidth, final int viewHeight, final PhotoInfo.VideoInfo videoInfo) {
      // The matrix is reset before any check, so it is left as identity whenever false is
      // returned.
      if (matrix != null) {
         matrix.reset();
      }

      if (videoInfo == null) {
         return false;
      } else {
         final float videoWidth = videoInfo.width;
         final float videoHeight = videoInfo.height;
         // Only portrait videos, taller than wide, are transformed.
         if (videoWidth >= videoHeight) {
            return false;
         } else {
            final float leftRatio = (float) videoInfo.leftRatio;
            final float topRatio = (float) videoInfo.topRatio;
            final float widthRatio = (float) videoInfo.widthRatio;
            final float heightRatio = (float) videoInfo.heightRatio;
            float scaleW = viewWidth / videoWidth;
            float scaleH = viewHeight / videoHeight;
            // A scaleRatio above 1 means the view is relatively wider than the video, and within
            // 1% of 1 the shapes already match so no crop is applied.
            final float scaleRatio = scaleW / scaleH;
            final double cropRate = 0.01;
            if (Math.abs(scaleRatio - 1.0F) < cropRate) {
               return false;
            } else {
               if (scaleW > scaleH) {
                  // Scaling by scaleW fills the width and crops top and bottom, keeping only the
                  // central visibleRate share of the height, so 0.8 keeps 0.1 to 0.9, and the
                  // marked region must fit inside it.
                  float visibleRate = scaleH / scaleW;
                  if (topRatio < (1.0F - visibleRate) / 2.0F || topRatio + heightRatio > (visibleRate + 1.0F) / 2.0F) {
                     return false;
                  }
               } else {
                  // Otherwise the height fills and the sides are cropped, keeping a centered
                  // horizontal band scaleRatio wide that must contain the region.
                  if (leftRatio < (1.0F - scaleRatio) / 2.0F || leftRatio + widthRatio > (scaleRatio + 1.0F) / 2.0F) {
                     return false;
                  }

                  // Both axes use the larger scale so the video covers the whole view.
                  scaleW = scaleH;
               }

               // With a null matrix the method only reports whether the crop is allowed.
               if (matrix == null) {
                  return true;
               } else {
                  float centerX = viewWidth / 2.0F;
                  float centerY = viewHeight / 2.0F;
                  float translateX = (viewWidth - videoWidth) / 2.0F;
                  float translateY = (viewHeight - videoHeight) / 2.0F;
                  float scaleFactorX = videoWidth / viewWidth;
                  float scaleFactorY = videoHeight / viewHeight;
                  // A point is first shrunk from view size to the video's own size, then centered
                  // in the view, then scaled uniformly by scaleW about the view center, so the
                  // frame covers the view without distortion.
                  matrix.preTranslate(translateX, translateY);
                  matrix.preScale(scaleFactorX, scaleFactorY);
                  matrix.postScale(scaleW, scaleW, centerX, centerY);
                  return true;
               }
            }
         }
      }
   }

   /**
    * This overload always requires window focus in addition to an interactive screen and enough
    * visible area.
    */
   public static boolean isViewShown(View view, int percent) {
      if (view == null) {
         return false;
      } else {
         Context context = view.getContext();
         return isScreenInteractive(context) && checkViewVisibleArea(view, percent, true);
      }
   }

   public static boolean isViewShown(View view, int percent, boolean checkFocus) {
      if (view == null) {
         return false;
      } else {
         Context context = view.getContext();
         return isScreenInteractive(context) && checkViewVisibleArea(view, percent, checkFocus);
      }
   }

   /**
    * Returns 0 until the content view has been laid out.
    */
   public static int getContentHeight(@NonNull Activity activity) {
      return getContentView(activity).getHeight();
   }

   @Deprecated
   public static int getScreenHeight(@Nullable Context context) {
      if (context == null) {
         return 0;
      } else {
         // Reads pixel sizes of the default display through the window service, which is fetched
         // by a decoded name.
         WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
         DisplayMetrics metrics = new DisplayMetrics();
         windowManager.getDefaultDisplay().getMetrics(metrics);
         return metrics.heightPixels;
      }
   }

   private static boolean checkViewVisibleArea(View view, final int percent, boolean checkFocus) {
      if (view == null) {
         return false;
      } else if (view.getParent() == null) {
         return false;
      } else if (!view.isShown() || view.getVisibility() != View.VISIBLE) {
         return false;
      } else if (checkFocus && !view.hasWindowFocus()) {
         return false;
      } else {
         boolean visible = false;
         Rect rect = new Rect();
         if (!view.getGlobalVisibleRect(rect)) {
            return visible;
         }

         // Areas use long so large views cannot overflow int. The test compares visibleArea * 100
         // with percent * totalArea, so 30 percent of a 100x200 view needs 6000 visible pixels.
         long visibleArea = (long) rect.height() * (long) rect.width();
         long totalArea = (long) view.getHeight() * (long) view.getWidth();
         // A view of zero size never passes, even with percent 0.
         if (totalArea > 0L && visibleArea * 100L >= percent * totalArea) {
            visible = true;
         }

         return visible;
      }
   }

   @Deprecated
   public static int getScreenWidth(@Nullable Context context) {
      if (context == null) {
         return 0;
      } else {
         WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
         DisplayMetrics metrics = new DisplayMetrics();
         windowManager.getDefaultDisplay().getMetrics(metrics);
         return metrics.widthPixels;
      }
   }

   // Queries the power service through reflection.
   private static boolean isScreenInteractive(Context context) {
      boolean interactive = false;
      try {
         PowerManager powerManager = (PowerManager) context.getSystemService(StringDecoder.decode(""));
         Method method;
         if (powerManager != null) {
            // Looks up a no-argument method by decoded name and counts a true result as
            // interactive. A missing service gives false, and any reflection failure is logged and
            // returns false.
            method = powerManager.getClass().getMethod(StringDecoder.decode(""));
         } else {
            method = null;
         }

         if (method != null && (Boolean) method.invoke(powerManager)) {
            interactive = true;
         }

         return interactive;
      } catch (Exception e) {
         Logger.logThrowable(e);
         return false;
      }
   }
}
