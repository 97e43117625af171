/*
 * Runs the app once for a person to look at rather than as a check. The qualifiers fix a 360x640
 * dp screen, and native graphics mode makes `draw` render real pixels into the bitmap.
 */
package com.fenlarix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动应用（不是测试）：后台替身启动后从启动页运行应用，打印到达界面的文字，截图存为 target/screen.png。
 * 运行：mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = startApp();
		View root = screen.getWindow().getDecorView();
		System.out.println(screen.getClass().getSimpleName() + ":\n" + texts(root));
		// The bitmap takes the laid-out size of the decor view. The relative path resolves against
		// the working directory.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
