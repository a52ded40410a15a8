/*
 * Robolectric tests of GLMediaPlayer's sound engine. They cover emitters moving between playing,
 * paused and stopped; per-group volume and pause; removal of positional emitters past their range;
 * SoundPool channels freed after a sound's duration; per-level loading on the legacy device class;
 * silent mode; language and maker detection; and emitter clean-up when a player ends or fails.
 * Each test picks a device class by setting the build maker and model before init, and the asserts
 * show each pair behaving differently. setUp registers every sound file as a 300 ms clip, and
 * reset restores GLMediaPlayer's static fields around each test so no test sees another's state.
 */
package com.solsatra.android.LATAM.GloftSMHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
  /**
   * Milliseconds given to every file's shadow media info; the pool tests read it back as
   * soundDurations and wait past it for channels to free.
   */
  private static final int DURATION = 300;
  // ids in SoundDefines.soundFiles
  private static final int MUSIC = 1, CONFIRM = 3, EXPLOSION = 8, WEB = 9, ALARM = 10, SIREN = 11, AMBIENT = 12, TAUNT_2 = 15;
  /**
   * Every MediaPlayer the engine creates, in creation order, so a test can pick out the player of
   * a given emitter by index.
   */
  private final List<MediaPlayer> players = new ArrayList<>();
  /**
   * The default locale, restored in tearDown because languageAndMakerAreDetected changes it.
   */
  private Locale locale;

  @Before
  public void setUp() throws Exception {
    Class.forName(Spiderman.class.getName()); // its static block loads the engine stand-in
    reset();
    locale = Locale.getDefault();
    // Without media info the shadow player cannot prepare a source; registering each path under
    // soundDir lets every sound load and gives each the 300 ms duration.
    for (String file : SoundDefines.soundFiles) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GLMediaPlayer.soundDir + file), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
  }

  @After
  public void tearDown() {
    reset();
    Locale.setDefault(locale);
  }

  /**
   * Shared by setUp and tearDown. GLMediaPlayer keeps its state in static fields, so flags,
   * volumes, pool size and the emitter id counter are put back here. The listener returns to the
   * origin, which the range test's distances assume.
   */
  private static void reset() {
    GLMediaPlayer.destroyPools();
    GLMediaPlayer.needsSoundPool = GLMediaPlayer.legacySoundDevice = GLMediaPlayer.limitedSoundDevice = false;
    GLMediaPlayer.limitSimultaneous = GLMediaPlayer.soundPoolReady = false;
    GLMediaPlayer.maxSimultaneous = 50;
    GLMediaPlayer.soundNameList = "";
    GLMediaPlayer.poolSize = SoundDefines.poolSounds.length;
    GLMediaPlayer.soundPool = null;
    GLMediaPlayer.audioManager = null;
    GLMediaPlayer.bgmVolume = GLMediaPlayer.sfxVolume = 1f;
    GLMediaPlayer.nextEmitterId = 100;
    Emitter.setListenerPosition(0f, 0f, 0f);
  }

  /**
   * Maker and model must be set before init, since the tests get a different device class from
   * each pair.
   */
  private static void start(String maker, String model) {
    ShadowBuild.setManufacturer(maker);
    ShadowBuild.setModel(model);
    GLMediaPlayer.init(RuntimeEnvironment.getApplication());
  }

  /**
   * Runs the callbacks queued on the main looper, so the players' events reach the engine before
   * the asserts.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * How many times the shadow sound pool played that sound's file.
   */
  private static int plays(int id) {
    return shadowOf(GLMediaPlayer.soundPool).getPathPlaybacks(GLMediaPlayer.soundDir + SoundDefines.soundFiles[id]).size();
  }

  @Test
  public void emittersMoveBetweenActivePlayingAndPausedAndKeepCounts() {
    start("LGE", "Nexus 4");
    int music = GLMediaPlayer.playMusic(MUSIC, 1f, 0);
    int effect = GLMediaPlayer.createEmitter(WEB, 0, 0);
    int silentLoop = GLMediaPlayer.createEmitter(WEB, 1, 0);
    int oneShot = GLMediaPlayer.createEmitter(CONFIRM, 0, 1);
    idle();
    assertEquals(2, players.size()); // the effects not asked to play have no player
    assertEquals(1, GLMediaPlayer.isEmitterStopped(silentLoop));
    GLMediaPlayer.pauseAll();
    assertEquals(1, GLMediaPlayer.isEmitterPaused(oneShot));
    GLMediaPlayer.resumeAll();
    MediaPlayer player = players.get(0);
    assertTrue(player.isPlaying() && player.isLooping()); // music starts at once and loops
    assertEquals(1, GLMediaPlayer.isEmitterPlaying(music));
    assertEquals(1, GLMediaPlayer.isEmitterStopped(effect));
    GLMediaPlayer.pauseEmitter(music);
    assertEquals(1, GLMediaPlayer.isEmitterPaused(music));
    assertFalse(player.isPlaying());
    GLMediaPlayer.resumeEmitter(music);
    assertEquals(1, GLMediaPlayer.isEmitterPlaying(music));
    assertTrue(player.isPlaying());
    GLMediaPlayer.stopEmitter(music);
    assertEquals(1, GLMediaPlayer.isEmitterStopped(music));
    assertEquals(1, GLMediaPlayer.isMusicPlaying(MUSIC));
    GLMediaPlayer.destroyEmitter(music);
    GLMediaPlayer.destroyEmitter(music);
    assertEquals(0, GLMediaPlayer.isEmitterExist(music));
    assertEquals(0, GLMediaPlayer.isMusicPlaying(MUSIC));
    assertEquals(2, GLMediaPlayer.isMusicPlaying(WEB));
    // repeat is the destroy-when-done flag: stopping that music destroys it
    int once = GLMediaPlayer.playMusic(MUSIC, 1f, 1);
    idle();
    GLMediaPlayer.stopEmitter(once);
    assertEquals(0, GLMediaPlayer.isEmitterExist(once));
    assertEquals(0.7f, GLMediaPlayer.getEmitterVolume(GLMediaPlayer.playMusic(AMBIENT, 1f, 0)), 1e-6f);
    // destroying the pools releases the paused and stopped players too
    int paused = GLMediaPlayer.playMusic(MUSIC, 1f, 0);
    idle();
    GLMediaPlayer.pauseEmitter(paused);
    GLMediaPlayer.stopEmitter(oneShot);
    GLMediaPlayer.destroyPools();
    for (MediaPlayer released : players) {
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
    }
  }

  @Test
  public void groupCallsTouchOnlyTheirGroup() {
    start("LGE", "Nexus 4");
    int music = GLMediaPlayer.playMusic(MUSIC, 1f, 0);
    int effect = GLMediaPlayer.createEmitter(WEB, 1, 1);
    idle();
    GLMediaPlayer.setGroupVolume(GLMediaPlayer.groupSfx, 0.5f);
    assertEquals(0.5f, GLMediaPlayer.getEmitterVolume(effect), 0f);
    assertEquals(1f, GLMediaPlayer.getEmitterVolume(music), 0f);
    GLMediaPlayer.pauseGroup(GLMediaPlayer.groupBgm);
    assertEquals(1, GLMediaPlayer.isEmitterPaused(music));
    assertEquals(1, GLMediaPlayer.isEmitterPlaying(effect));
    GLMediaPlayer.pauseGroup(GLMediaPlayer.groupSfx);
    GLMediaPlayer.resumeGroup(GLMediaPlayer.groupBgm);
    assertEquals(1, GLMediaPlayer.isEmitterPlaying(music));
    assertEquals(1, GLMediaPlayer.isEmitterPaused(effect));
    GLMediaPlayer.resumeGroup(GLMediaPlayer.groupSfx);
    GLMediaPlayer.stopGroup(GLMediaPlayer.groupSfx);
    assertEquals(1, GLMediaPlayer.isEmitterStopped(effect));
    assertEquals(1, GLMediaPlayer.isEmitterPlaying(music));
  }

  @Test
  public void positionalEmitterMovedPastItsRangeIsDestroyed() {
    start("LGE", "Nexus 4");
    int near = GLMediaPlayer.createEmitter(WEB, 0, 0);
    int far = GLMediaPlayer.createEmitter(WEB, 0, 0);
    GLMediaPlayer.createEmitter(WEB, 0, 0); // not positional
    GLMediaPlayer.setEmitterRange(near, 1f, 10f);
    GLMediaPlayer.setEmitterPos(near, 3f, 4f, 0f);
    GLMediaPlayer.setEmitterPos(far, 6f, 8f, 0f);
    // Distances from the listener at the origin: near at (3,4,0) is 5 away, far at (6,8,0) is 10.
    // getFarthestDistance gives 100, far's squared distance.
    assertEquals(far, GLMediaPlayer.findFarthestEmitter(WEB));
    assertEquals(100f, GLMediaPlayer.getFarthestDistance(), 0f);
    // No CONFIRM emitter exists, so the search answers -1.
    assertEquals(-1, GLMediaPlayer.findFarthestEmitter(CONFIRM));
    GLMediaPlayer.setEmitterPos(near, 6f, 8f, 0f); // exactly at the range: kept
    assertEquals(1, GLMediaPlayer.isEmitterExist(near));
    // At (7,8,0) near is about 10.63 away, past its range of 10, so it is destroyed.
    GLMediaPlayer.setEmitterPos(near, 7f, 8f, 0f);
    assertEquals(0, GLMediaPlayer.isEmitterExist(near));
    assertEquals(1, GLMediaPlayer.isEmitterExist(far)); // no range: never destroyed
    assertEquals(2, GLMediaPlayer.isMusicPlaying(WEB));
  }

  @Test
  public void poolDevicePlaysThroughSoundPoolAndFreesChannelsAfterTheDuration() throws Exception {
    start("Samsung", "SPH-D700");
    assertEquals(DURATION, GLMediaPlayer.soundDurations[WEB]);
    assertEquals(-1, GLMediaPlayer.soundPoolIds[MUSIC]); // only pool sounds are preloaded
    GLMediaPlayer.playSound(CONFIRM, 0, 1f);
    GLMediaPlayer.playSound(CONFIRM, 0, 1f); // listed interface file: restarted
    GLMediaPlayer.playSound(WEB, 0, 1f);
    GLMediaPlayer.playSound(WEB, 0, 1f); // restricted: waits for a free channel
    assertEquals(2, plays(CONFIRM));
    assertEquals(1, plays(WEB));
    int alarm = GLMediaPlayer.createEmitter(ALARM, 0, 1, 0.4f, 1);
    assertEquals(0.4f, shadowOf(GLMediaPlayer.soundPool).getPathPlaybacks(GLMediaPlayer.soundDir + SoundDefines.SFX_LEVEL_01_ALARM).get(0).leftVolume, 0f);
    GLMediaPlayer.updateSoundPool();
    assertFalse(GLMediaPlayer.channels[WEB][0].isFree());
    assertEquals(1, GLMediaPlayer.isEmitterExist(alarm));
    // SoundChannel times its streams with System.currentTimeMillis, so the wait must be real time,
    // not looper time.
    Thread.sleep(DURATION + 50);
    GLMediaPlayer.updateSoundPool();
    assertTrue(GLMediaPlayer.channels[WEB][0].isFree());
    assertEquals(0, GLMediaPlayer.isEmitterExist(alarm));
    GLMediaPlayer.playSound(WEB, 0, 1f);
    assertEquals(2, plays(WEB));
  }

  @Test
  public void stopSoundFreesTheChannelsOfALoadedSoundOnly() throws Exception {
    start("Samsung", "SPH-D700");
    // stopSound is private, so it is reached by reflection. MUSIC has no pool id, so it and an id
    // of -1 leave the channels alone; CONFIRM frees all of its channels while WEB keeps its own.
    Method stopSound = GLMediaPlayer.class.getDeclaredMethod("stopSound", int.class); // the engine's call
    stopSound.setAccessible(true);
    GLMediaPlayer.playSound(CONFIRM, 0, 1f);
    GLMediaPlayer.playSound(CONFIRM, 0, 1f);
    GLMediaPlayer.playSound(WEB, 0, 1f);
    stopSound.invoke(null, MUSIC); // not in the pool
    stopSound.invoke(null, -1);
    assertFalse(GLMediaPlayer.channels[CONFIRM][0].isFree());
    stopSound.invoke(null, CONFIRM);
    for (SoundChannel channel : GLMediaPlayer.channels[CONFIRM]) {
      assertTrue(channel.isFree());
    }
    assertFalse(GLMediaPlayer.channels[WEB][0].isFree());
  }

  @Test
  public void legacyDeviceReloadLoadsCommonAndLevelSounds() {
    start("samsung", "GT-I9000");
    assertEquals(SoundDefines.commonSounds.length + 50, GLMediaPlayer.poolSize);
    assertEquals(-1, GLMediaPlayer.soundPoolIds[CONFIRM]); // nothing before the first level
    GLMediaPlayer.reload(1);
    for (int id = 0; id < GLMediaPlayer.soundNameCount; id++) {
      boolean loaded = (id >= CONFIRM && id <= WEB) || id == SIREN || id == TAUNT_2;
      assertEquals("sound " + id, loaded, GLMediaPlayer.soundPoolIds[id] >= 0);
      assertEquals("sound " + id, loaded ? DURATION : -1, GLMediaPlayer.soundDurations[id]);
    }
    GLMediaPlayer.reload(0);
    assertTrue(GLMediaPlayer.soundPoolIds[ALARM] >= 0);
    assertEquals(-1, GLMediaPlayer.soundPoolIds[SIREN]);
  }

  @Test
  public void silentModeFollowsTheRingerMode() {
    AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    assertFalse(GLMediaPlayer.isSilentMode()); // before init
    start("LGE", "Nexus 4");
    GLMediaPlayer.updateSoundPool();
    assertTrue(GLMediaPlayer.silentMode);
    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    assertTrue(GLMediaPlayer.isSilentMode());
    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    assertFalse(GLMediaPlayer.isSilentMode());
    assertFalse(GLMediaPlayer.silentMode);
  }

  @Test
  public void languageAndMakerAreDetected() {
    Locale.setDefault(Locale.FRANCE);
    assertEquals(1, GLMediaPlayer.detectPhoneLang());
    Locale.setDefault(new Locale("pt", "BR"));
    assertEquals(6, GLMediaPlayer.detectPhoneLang());
    Locale.setDefault(Locale.KOREA);
    assertEquals(0, GLMediaPlayer.detectPhoneLang());
    ShadowBuild.setManufacturer("HTC");
    assertEquals(2, GLMediaPlayer.detectPhoneManufacturer());
    ShadowBuild.setManufacturer("Motorola");
    assertEquals(1, GLMediaPlayer.detectPhoneManufacturer());
    ShadowBuild.setManufacturer("samsung");
    assertEquals(0, GLMediaPlayer.detectPhoneManufacturer());
  }

  @Test
  public void limitedDeviceDropsSoundsWhileFiveChannelsPlay() {
    start("samsung", "SPH-D700");
    for (int id = CONFIRM; id < EXPLOSION; id++) {
      GLMediaPlayer.playSound(id, 0, 1f);
    }
    assertEquals(5, GLMediaPlayer.getNumberSimultaneousPlayers());
    GLMediaPlayer.playSound(EXPLOSION, 0, 1f);
    assertEquals(0, plays(EXPLOSION));
    GLMediaPlayer.stopAll();
    GLMediaPlayer.playSound(EXPLOSION, 0, 1f);
    assertEquals(1, plays(EXPLOSION));
  }

  @Test
  public void onOtherPoolDevicesOnlyExclusiveSoundsWaitAndUnloadedOnesAreSkipped() {
    start("samsung", "GT-I9000");
    GLMediaPlayer.reload(0);
    for (int i = 0; i < 2; i++) {
      GLMediaPlayer.playSound(WEB, 0, 1f);
      GLMediaPlayer.playSound(CONFIRM, 0, 1f);
      GLMediaPlayer.playSound(SIREN, 0, 1f); // a level 1 sound
    }
    assertEquals(1, plays(WEB));
    assertEquals(2, plays(CONFIRM));
    assertEquals(0, plays(SIREN));
  }

  @Test
  public void playerEndOrErrorDestroysTheEmitter() {
    assertEquals(-1, GLMediaPlayer.createEmitter(WEB, 1, 1)); // before init
    start("LGE", "Nexus 4");
    assertEquals(-1, GLMediaPlayer.createEmitter(SoundDefines.soundFiles.length, 1, 1));
    int once = GLMediaPlayer.createEmitter(WEB, 0, 1, 1f, 1);
    int kept = GLMediaPlayer.createEmitter(CONFIRM, 0, 1, 1f, 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION + 10));
    assertEquals(0, GLMediaPlayer.isEmitterExist(once));
    assertEquals(1, GLMediaPlayer.isEmitterExist(kept));
    shadowOf(players.get(1)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    assertEquals(0, GLMediaPlayer.isEmitterExist(kept));
    assertEquals(0, GLMediaPlayer.isMusicPlaying(CONFIRM));
  }
}
