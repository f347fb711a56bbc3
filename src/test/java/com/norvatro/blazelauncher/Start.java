package com.norvatro.blazelauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start (mvn test -Dtest=Start): prints the home pages and writes target/home.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		LauncherActivity launcher = LauncherTest.start().get();
		for (int i = 0; i < launcher.pages.size(); i++)
			System.out.println("Page " + (i + 1) + ": " + LauncherTest.labels(launcher.pages.get(i)));
		View screen = launcher.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xFF14285A); // the wallpaper, which the system draws behind the launcher
		screen.draw(new Canvas(shot));
		shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/home.png"));
	}
}
