/*
 * Sets the status bar colour, transparency and icon tone for an activity, choosing by platform
 * version and by a detected system type. setStatusBarDark reads RomUtils.getRomType once into the
 * static romType and dispatches to one of three private setters. Two of them use reflection on
 * window fields and methods that the standard platform classes may lack; the third sets the
 * standard decor system UI flags. setStatusBarColor and setTransparentStatusBar change window
 * flags directly, and every call that sets the decor's system UI visibility replaces the flags an
 * earlier call set, so the last call wins.
 */
package com.brarefen.common.permission;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// StatusBar 状态栏沉浸式工具类  系统类型在首次使用时获取
public class StatusBarUtils {
          /**
           * -1 means not yet detected; setStatusBarDark fills it only while it is -1. It is public
           * and static, so any value written here is used by every later call.
           */
          public static int romType = -1;
          // 设置 状态栏颜色
          public static void setStatusBarColor(Activity activity, int statusColor) {
                    // statusColor is a colour resource id resolved through ContextCompat.getColor,
                    // not a colour value. The translucent flag is cleared and system bar
                    // background drawing enabled because the platform ignores setStatusBarColor
                    // otherwise; below API 21 nothing changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                              Window window = activity.getWindow();
                              window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                              window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                              window.setStatusBarColor(ContextCompat.getColor(activity, statusColor));
                    }
          }


          /**
           * 设置状态栏图标为深色和魅族特定的文字风格
           * 可以用来判断是否为Flyme用户
           * 这里的黑色可以是 状态栏颜色 为白色或者其他浅色才生效
           *
           * @param activity 需要设置的 Activity 或窗口
           * @param dark   是否把状态栏字体及图标颜色设置为深色
           * @return boolean 成功执行返回true
           */
          private static boolean setMeizuDarkIcon(Object activity, boolean dark) {
                    Window window = null;
                    boolean result = false;
                    // Accepts an Activity or a Window; any other object, including null, leaves
                    // window null and the method returns false.
                    if (activity instanceof Activity)
                              window = ((Activity) activity).getWindow();
                    else if (activity instanceof Window)
                              window = (Window) activity;

                    if (window != null) {
                              try {
                                        WindowManager.LayoutParams lp = window.getAttributes();
                                        // Both fields are looked up on the platform LayoutParams
                                        // class; where either does not exist getDeclaredField
                                        // throws and the empty catch leaves result false.
                                        Field darkFlag = WindowManager.LayoutParams.class
                                                  .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                                        Field meizuFlags = WindowManager.LayoutParams.class
                                                  .getDeclaredField("meizuFlags");
                                        darkFlag.setAccessible(true);
                                        meizuFlags.setAccessible(true);
                                        // The flag field is static, so getInt(null) reads it; the
                                        // bit is then set or cleared in the instance field without
                                        // touching other bits. Example: value 0b0110 with bit
                                        // 0b0001 becomes 0b0111 for dark and stays 0b0110 for
                                        // light.
                                        int bit = darkFlag.getInt(null);
                                        int value = meizuFlags.getInt(lp);
                                        if (dark) {
                                                  value |= bit;
                                        } else {
                                                  value &= ~bit;
                                        }
                                        meizuFlags.setInt(lp, value);
                                        // setAttributes applies the changed attributes back to the
                                        // window, and result becomes true only after it succeeds;
                                        // setStatusBarDark ignores the returned value.
                                        window.setAttributes(lp);
                                        result = true;
                              } catch (Exception e) {
                              }
                    }
                    return result;
          }

          /**
           * 需要MIUIV6以上
           *
           * @param activity 需要设置的 Activity 或窗口
           * @param dark     是否把状态栏文字及图标颜色设置为深色
           */
          private static void setMiuiDarkIcon(Object activity, boolean dark) {
                    Window window = null;
                    if (activity instanceof Activity)
                              window = ((Activity) activity).getWindow();
                    else if (activity instanceof Window)
                              window = (Window) activity;

                    if (window != null) {
                              // The class is loaded by name and the flag read from a public static
                              // field, so the argument to getInt is ignored. Any missing class,
                              // field or method throws, and the empty catch then skips the rest,
                              // including the system UI flag step below.
                              Class clazz = window.getClass();
                              try {
                                        int darkModeFlag = 0;
                                        Class layoutParams = Class
                                                  .forName("android.view.MiuiWindowManager$LayoutParams");
                                        Field field = layoutParams
                                                  .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                                        darkModeFlag = field.getInt(layoutParams);
                                        // setExtraFlags takes a value and a mask: dark passes the
                                        // flag as both, setting it; light passes 0 with the flag
                                        // as mask, clearing only that bit.
                                        Method extraFlagField = clazz.getMethod("setExtraFlags",
                                                  int.class, int.class);
                                        if (dark) {
                                                  // 状态栏亮色且黑色字体
                                                  extraFlagField.invoke(window, darkModeFlag,
                                                            darkModeFlag);
                                        } else {
                                                  extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
                                        }

                                        // miui在23以后沿用android的实现
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.isMiuiNewVersion()) {
                                                  // Both branches include LAYOUT_FULLSCREEN, because
                                                  // this method has no fullScreen argument; this step
                                                  // only runs on API 23 and later when
                                                  // RomUtils.isMiuiNewVersion is true.
                                                  if (dark) {
                                                            window.getDecorView().setSystemUiVisibility(
                                                                      View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                                  } else {
                                                            window.getDecorView().setSystemUiVisibility(
                                                                      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                                  }
                                        }
                              } catch (Exception e) {
                              }
                    }
          }

          @RequiresApi(api = Build.VERSION_CODES.M)
          private static void setDecorDarkFlags(Object activity, boolean dark, boolean hideStatusBar) {
                    // decorView stays null for anything other than an Activity or Window, and the
                    // method then returns without change.
                    View decorView = null;
                    if (activity instanceof Activity)
                              decorView = ((Activity) activity).getWindow().getDecorView();
                    else if (activity instanceof Window)
                              decorView = ((Window) activity).getDecorView();

                    if (decorView == null)
                              return;

                    // setSystemUiVisibility replaces the whole flag set. Dark adds
                    // LIGHT_STATUS_BAR and hideStatusBar adds LAYOUT_FULLSCREEN; without
                    // hideStatusBar, dark keeps only LIGHT_STATUS_BAR and light keeps only
                    // LAYOUT_STABLE, dropping flags set earlier by setTransparentStatusBar.
                    if (dark) {
                              // 黑色字体，白色背景
                              if (hideStatusBar)
                                        decorView.setSystemUiVisibility(
                                                  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                              else
                                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                              // 白色字体
                              if (hideStatusBar)
                                        decorView.setSystemUiVisibility(
                                                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                              else
                                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
          }

          // 设置状态栏字体及图标颜色，dark 为深色；fullScreen 是否全屏布局
          public static void setStatusBarDark(Activity activity, boolean dark, boolean fullScreen) {
                    // Below API 23 nothing happens for any romType, and romType is not detected.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                              if (romType == -1) {
                                        romType = RomUtils.getRomType();
                              }
                              // romType 1 goes to setMiuiDarkIcon and 3 to setDecorDarkFlags; any
                              // value other than 1, 2 or 3 changes nothing.
                              switch (romType) {
                                        case 1:
                                                  setMiuiDarkIcon(activity, dark);
                                                  break;
                                        case 2:
                                                  // Inside the API 23 check this sends API 24 and
                                                  // later to the decor flags, and only API 23 itself
                                                  // to setMeizuDarkIcon.
                                                  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                                                            setDecorDarkFlags(activity, dark, fullScreen);
                                                  else
                                                            setMeizuDarkIcon(activity, dark);
                                                  break;
                                        case 3:
                                                  setDecorDarkFlags(activity, dark, fullScreen);
                                                  break;
                              }
                    }
          }

          // 仅 activity 启用
          public static void setTransparentStatusBar(Activity activity) {
                    // API 21 and later make the bar transparent and lay content beneath it with
                    // LAYOUT_STABLE and LAYOUT_FULLSCREEN; API 19 and 20 use the translucent flag
                    // instead; older versions are left unchanged. setDecorDarkFlags replaces these
                    // flags afterwards, so fullScreen must be true there to keep
                    // LAYOUT_FULLSCREEN.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                              Window window = activity.getWindow();
                              window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                              window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                              window.setStatusBarColor(Color.TRANSPARENT);
                              window.getDecorView().setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                              activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
          }
}
