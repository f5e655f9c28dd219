/*
 * Tests Manager.createPlayer against Robolectric's ShadowMediaPlayer. Its create listener collects
 * each shadow in order, and its media info makes every source 1000 ms long. Stream players are
 * written to numbered temp files in the files directory before playing; '/s.wav' reports
 * audio/x-wav; and unsupported types give a NullPlayer. The lifecycle test follows looping,
 * deallocate, stop and close.
 */
package javax.microedition.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cn.quademex.AppRun;
import com.cn.quademex.MidpTestRunner;
import com.cn.quademex.plugin.device.util.NullPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 15: players from a stream or an asset play through Android's MediaPlayer.
 */
@RunWith(MidpTestRunner.class)
public class ManagerTest {
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private File files;

	@Before
	public void start() {
		files = AppRun.start().getFilesDir();
		// Every source is 1000 ms long with no preparation delay, so looper time alone decides
		// when playback ends.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Shadows are added in creation order, so players.get(0) belongs to the first player a
		// test makes.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private static Player play(byte[] data, String type) throws IOException {
		return Manager.createPlayer(new ByteArrayInputStream(data), type);
	}

	@Test
	public void playersFromStreamsAndAssetsPlay() throws Exception {
		// Platforms from API 24 refuse world-readable files.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Player p = play(new byte[] { 1, 2 }, "audio/x-wav");
		p.start();
		// A stream of type audio/x-wav is copied byte for byte to temp0.wav.
		assertArrayEquals(new byte[] { 1, 2 }, Files.readAllBytes(new File(files, "temp0.wav").toPath()));
		Player asset = Manager.createPlayer("/s.wav");
		asset.start();
		assertEquals(Player.STARTED, p.getState());
		assertEquals("audio/x-wav", asset.getContentType());
		assertEquals(State.STARTED, players.get(0).getState());
		assertEquals(State.STARTED, players.get(1).getState());
		// A tone sequence and an .ogg asset each give a NullPlayer instead of an error.
		assertTrue(play(new byte[1], "audio/x-tone-seq") instanceof NullPlayer);
		assertTrue(Manager.createPlayer("/s.ogg") instanceof NullPlayer);
	}

	@Test
	public void tempFilesCycleAndBadSourcesFail() throws Exception {
		// Twenty-one stream players wrap after temp19. The 21st overwrites temp0 with 20, temp19
		// holds 19, and no temp20 exists.
		for (int i = 0; i <= 20; i++)
			play(new byte[] { (byte) i }, "audio/midi");
		assertArrayEquals(new byte[] { 20 }, Files.readAllBytes(new File(files, "temp0.mid").toPath()));
		assertArrayEquals(new byte[] { 19 }, Files.readAllBytes(new File(files, "temp19.mid").toPath()));
		assertFalse(new File(files, "temp20.mid").exists());
		// A null stream throws IOException, while a missing asset throws MediaException.
		assertThrows(IOException.class, () -> Manager.createPlayer(null, "audio/mpeg"));
		assertThrows(MediaException.class, () -> Manager.createPlayer("/none.mp3"));
	}

	@Test
	public void playerLoopsStopsAndPreparesAgain() throws Exception {
		Player p = play(new byte[1], "audio/amr");
		ShadowMediaPlayer mp = players.get(0);
		// With two loops of a 1000 ms track, playback is still running at 1100 ms and has finished
		// by 2200 ms, leaving the player PREFETCHED.
		p.setLoopCount(2);
		p.start();
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(State.STARTED, mp.getState());
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(Player.PREFETCHED, p.getState());
		// deallocate stops the MediaPlayer, and start makes it run again. stop pauses it, and
		// after close, start throws IllegalStateException.
		p.deallocate();
		assertEquals(State.STOPPED, mp.getState());
		p.start();
		assertEquals(State.STARTED, mp.getState());
		p.stop();
		assertEquals(State.PAUSED, mp.getState());
		p.close();
		assertThrows(IllegalStateException.class, p::start);
	}
}
