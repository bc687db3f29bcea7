package cn.callevia.music_bt;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ContentServer;

/**
 * The host's part for tests and Launch (Robolectric is the host): the content server replacement, mounted
 * storage, media info for the player, and the services the app asked for.
 */
public final class TestHost {
	private static ContentServer server;
	private static boolean running;

	private TestHost() {
	}

	/**
	 * The content server replacement on the address the app is configured with, started once; null when
	 * one started by hand (README) already answers there.
	 */
	public static synchronized ContentServer server() {
		if (server == null && !running) {
			try {
				server = ContentServer.start(8765, new File("stubs/server/data"));
			} catch (UncheckedIOException e) {
				System.out.println("using the content server already running on port 8765");
			}
			running = true;
		}
		return server;
	}

	/** Mounts external storage, lets MediaPlayer know every source (3 s), starts the server. */
	public static void host() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		server();
	}

	/** Creates each service that the app started since the last call. */
	public static void startServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<?> cls = Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create()
						.startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the main looper, its clock moving with real time, until cond holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
