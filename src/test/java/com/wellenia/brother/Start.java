/*
 * Walks a chain of screens. It builds the first activity, lets main-looper time and real time
 * advance together, prints the visible texts, and saves PNGs of the window and of any dialog that
 * is showing. It then follows the next activity the app started. The walk stops after MAX_SCREENS,
 * when no activity was started, or when the started intent names no component. Files are numbered
 * from 1, as n-SimpleName.png.
 */
package com.wellenia.brother;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellenia.brother.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * 宿主的启动: 在 Robolectric 中以 MyApplication 打开清单里的启动页, 或 -Dscreen 给出的已注册页面,
 * 跟着应用打开的页面走, 把每个页面截图到 target/screens/, 并打印页面的类名和可见文字。
 * 只由 README 的启动命令运行 (-Dtest=Start), 平常的测试不含它。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    /**
     * Upper bound on the screens visited, so pages that keep opening further pages cannot loop
     * forever.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        StubServer.startOnce();
        Intent intent = firstIntent(System.getProperty("screen", ""));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; a directory that already exists is fine.
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 主线程的时钟和真实时间一起走: 应用自己的线程 (如启动页 100 ms 后才弹协议) 也在这段时间里回来
            for (long ms = 0; ms < Long.getLong("wait", 2) * 1000; ms += 100) {
                // Each step sleeps 100 ms of real time and then moves the looper clock 100 ms.
                // With the default wait of 2 seconds that is 20 steps; -Dwait=5 gives 50.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + n + ": " + cls.getName());
            printTexts(root);
            save(root, new File(dir, n + "-" + cls.getSimpleName() + ".png"));
            // Only the latest dialog is captured; earlier dialogs still on screen are not.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("-- dialog");
                View dialogRoot = dialog.getWindow().getDecorView();
                printTexts(dialogRoot);
                save(dialogRoot, new File(dir, n + "-" + cls.getSimpleName() + "-dialog.png"));
            }
            // Takes the next start from the application's queue; null ends the walk.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An implicit intent has no component class to build here, so it is printed and the
            // walk ends.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-- opens outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static Intent firstIntent(String screen) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (!screen.isEmpty()) {
            // Worked examples with package p: ".ui.Home" becomes p.ui.Home; "Home" becomes p.Home;
            // "org.x.Y" becomes p.org.x.Y because it does not start with "com."; "com.x.Y" is used
            // as given.
            String name = screen.startsWith(".") || !screen.contains(".") || !screen.startsWith("com.")
                    ? pkg + "." + screen.replaceFirst("^\\.", "") : screen;
            // The intent names the component explicitly and has no action, so any registered
            // activity can be opened, not only the launcher.
            return new Intent().setComponent(new ComponentName(pkg, name));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Finds activities that declare MAIN with the LAUNCHER category in this package.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, PackageManager.MATCH_ALL);
        if (found.isEmpty()) {
            throw new IllegalStateException("清单中没有启动页, 请用 -Dscreen=<类名> 指定页面");
        }
        // When several launcher activities match, the first one returned is used.
        return main.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children, so hidden text is
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Text is trimmed and newlines become spaces so each view prints on one line;
                // blank texts are skipped.
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out has size 0; clamping to 1 keeps createBitmap from
        // rejecting a zero dimension.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getPath());
    }
}
